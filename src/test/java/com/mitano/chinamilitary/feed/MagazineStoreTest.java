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
        BackendServer.ensureStarted();
        FileDownloaderHost.bindDownloadService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineFragment) store = (MagazineFragment) f;
        }
        await(() -> store.gridAdapter != null);
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsAQueueOfIssuesAndOpensADownloadedOne() throws Exception {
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
