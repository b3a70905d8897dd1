package com.mitano.chinamilitary.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mitano.chinamilitary.FileDownloaderHost;
import com.mitano.chinamilitary.activity.MagazineActivity;
import com.mitano.chinamilitary.activity.MainActivity;
import com.mitano.chinamilitary.bean.MagazineStatus;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.stub.BackendServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagazineStoreTest {
    MainActivity main;
    MagazineFragment store;

    @Before
    public void openStore() throws Exception {
        BackendServer.ensureStarted(); com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true; org.robolectric.shadows.ShadowLog.stream = System.err;
        FileDownloaderHost.bindDownloadService();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineFragment) store = (MagazineFragment) f;
        }
        await(() -> store.gridAdapter != null);
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() % 2000 < 12) System.err.println("DBG connected=" + com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected() + " " + dbg());
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MagazineFragment st;
    static String dbg() { if (st == null || st.downloadQueue.isEmpty()) return "-"; com.mitano.chinamilitary.bean.DownloadInfo d = st.downloadQueue.get(0); return d.getCurrentDownloadPage() + " id=" + d.getCurrentDownloadId() + " status=" + com.liulishuo.filedownloader.FileDownloader.getImpl().getStatusIgnoreCompleted(d.getCurrentDownloadId()) + " " + java.util.Arrays.toString(new java.io.File(com.mitano.chinamilitary.util.ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + d.getMagazineDetailBean().getIssuecode()).list()); }
    @Test
    public void downloadsAQueueOfIssuesAndOpensADownloadedOne() throws Exception {
        st = store;
        assertEquals(3, store.gridAdapter.getCount());
        for (int i = 2; i >= 0; i--) store.onItemClick(null, null, i, i);
        assertEquals(MagazineStatus.Downloading, store.magazineDetailList.get(2).getMagazineStatus());
        assertEquals(MagazineStatus.WillDownload, store.magazineDetailList.get(1).getMagazineStatus());
        assertEquals(MagazineStatus.QueueUp, store.magazineDetailList.get(0).getMagazineStatus());
        await(() -> !store.downloadStarted);
        assertEquals(3, DatabaseManager.getInstance().findAll(MyBookBean.class).size());
        store.onItemClick(null, null, 2, 2);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(MagazineActivity.class.getName(), reader.getComponent().getClassName());
    }
}
