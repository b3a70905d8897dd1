/*
 * Robolectric tests of the MagazineFragment bookstore inside MainActivity against BackendServer,
 * with the download service bound and external storage reported mounted. Clicking issues queues
 * downloads, which run in turn, record each issue in the database and unpack it under the external
 * cache. Clicking a downloaded issue opens MagazineActivity. Further tests cover resuming a
 * partial download, leaving out a detail whose issuecode escapes the folder, fetching details
 * again after an error, and refusing to open an issue whose database is damaged.
 */
package com.mitano.chinamilitary.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.mitano.chinamilitary.FileDownloaderHost;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.MagazineActivity;
import com.mitano.chinamilitary.activity.MainActivity;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.bean.MagazineStatus;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.FolderDeleter;
import com.mitano.chinamilitary.util.ZipUtils;
import com.mitano.chinamilitary.widget.MyViewPager;
import com.mitano.stub.BackendServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bookstore page of MainActivity against the backend stand-in (issues 201701-201703). */
@RunWith(RobolectricTestRunner.class)
public class MagazineStoreTest {
    MainActivity main;
    MagazineFragment store;

    @Before
    public void openStore() throws Exception {
        BackendServer.ensureStarted();
        FileDownloaderHost.bindDownloadService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several MagazineFragments were present, the last one found would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineFragment) store = (MagazineFragment) f;
        }
        // A non-null gridAdapter is taken as the sign that the issue details have loaded.
        await(() -> store.gridAdapter != null);
    }

    /**
     * Polls for up to 30 s of real time. Each round runs 20 ms of looper time, then sleeps 10 ms
     * so work on other threads can progress. A condition already true returns at once; past the
     * deadline the assertion fails with "timed out".
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    File issueDir(int position) {
        // The issue folder is the external cache path, then "/ChinaMilitary/", then that detail's
        // issuecode.
        return new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + store.magazineDetailList.get(position).getIssuecode());
    }

    MagazineStatus status(int position) {
        return store.magazineDetailList.get(position).getMagazineStatus();
    }

    @Test
    public void queuesIssuesDownloadsThemInTurnAndOpensOneInTheReader() throws Exception {
        assertEquals(3, store.gridAdapter.getCount());
        // Clicking positions 2, 1, 0 leaves 2 Downloading, 1 WillDownload and 0 QueueUp.
        for (int i = 2; i >= 0; i--) store.onItemClick(null, null, i, i);
        assertEquals(MagazineStatus.Downloading, status(2));
        assertEquals(MagazineStatus.WillDownload, status(1));
        assertEquals(MagazineStatus.QueueUp, status(0));
        // downloadStarted turns false once the queue has run dry; idling the looper then flushes
        // the last posted updates.
        await(() -> !store.downloadStarted);
        shadowOf(Looper.getMainLooper()).idle();
        for (MagazineDetailBean issue : store.magazineDetailList) {
            // Each issue gets a MyBookBean row matched by issueId, the downloaded flag and Normal
            // status.
            assertTrue(DatabaseManager.getInstance().exists(MyBookBean.class, "issueId", "=", issue.getIssueId()));
            assertTrue(issue.isDownloaded());
            assertEquals(MagazineStatus.Normal, issue.getMagazineStatus());
        }
        assertTrue(new File(issueDir(0), "3/3/page.xml").exists());

        // A click on an issue already downloaded opens the reader with MagazinePath set to its
        // folder plus "/".
        store.onItemClick(null, null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(issueDir(2) + "/", intent.getStringExtra("MagazinePath"));
        MagazineActivity reader = Robolectric.buildActivity(MagazineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The issue at position 2 has two pages.
        assertEquals(2, ((MyViewPager) reader.findViewById(R.id.pager)).getAdapter().getCount());
        WebView text = MagazineReaderTest.find(reader.getWindow().getDecorView(), WebView.class, 0);
        assertTrue(MagazineReaderTest.html(text).contains("长空利剑"));
    }

    @Test
    public void aDownloadedIssueResumesFromItsHighestPage() throws Exception {
        store.onItemClick(null, null, 0, 0);
        await(() -> !store.downloadStarted);
        // Removing page 3's folder and zip leaves pages 0 to 2. The next click resumes at page 2,
        // the highest one left, and opens the reader at once while page 3 downloads again.
        FolderDeleter.getInstance().deleteFolder(new File(issueDir(0), "3"));
        new File(issueDir(0), "3.zip").delete();

        store.onItemClick(null, null, 0, 0);
        assertEquals(2, store.downloadQueue.get(0).getCurrentDownloadPage());
        assertEquals(MagazineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        await(() -> !store.downloadStarted);
        assertTrue(new File(issueDir(0), "3/3/page.xml").exists());
    }

    @Test
    public void aDetailWhoseIssuecodeLeavesTheFolderIsLeftOut() throws Exception {
        store.magazineDetailList.clear();
        // Only this detail response is handled; afterwards the list is still empty and the grid
        // shows nothing.
        store.currentIndex = store.magazines.size() - 1;
        // The issuecode climbs out of the ChinaMilitary folder with "../", so the detail is not
        // added.
        new MagazineDetailListener(store).saveMagazineDetail(
                "<issues><issue><issueId>201703</issueId><issuecode>../../m001201703</issuecode></issue></issues>");
        assertTrue(store.magazineDetailList.isEmpty());
        assertEquals(0, store.gridAdapter.getCount());
    }

    @Test
    public void aFailedDetailRequestFetchesTheDetailsAgainWithoutDoubles() throws Exception {
        // the first two details are in when the third request fails
        store.magazineDetailList.remove(2);
        // As if the third detail request were in flight: the third entry is gone and currentIndex
        // points at it.
        store.currentIndex = 2;
        Object grid = store.gridAdapter;
        new MagazineDetailErrorListener(store).onErrorResponse(null);
        // Waits until a new grid adapter replaces the old one.
        await(() -> store.gridAdapter != grid);
        assertEquals(3, store.gridAdapter.getCount());
        // Exactly three entries, 201701 to 201703 in order, so the two already present were not
        // added twice.
        for (int i = 0; i < 3; i++) assertEquals(201701 + i, store.magazineDetailList.get(i).getIssueId());
    }

    @Test
    public void anIssueWhoseDatabaseFailsDoesNotOpenWithTheListsOfAnother() throws Exception {
        store.onItemClick(null, null, 2, 2);
        store.onItemClick(null, null, 1, 1);
        await(() -> !store.downloadStarted);
        store.onItemClick(null, null, 2, 2);
        // Opening issue 2 fills pagesBeanList with its two pages; the empty loop below drains the
        // started intents.
        assertEquals(2, store.pagesBeanList.size());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // the database of the issue at position 1 is damaged: a page number that is no number
        SQLiteDatabase database = SQLiteDatabase.openDatabase(new File(issueDir(1), "0/issue.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Sets every pageNo to a one-byte blob, which cannot be read as a page number.
        database.execSQL("UPDATE pages SET pageNo = ?", new Object[]{new byte[]{0}});
        database.close();
        store.onItemClick(null, null, 1, 1);
        // The click on issue 1 starts nothing, so the pages left from issue 2 were not used.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // nor from the grid of downloaded issues, which says that the file failed to load
        MagazineListFragment downloaded = new MagazineListFragment();
        // commitNow attaches the downloaded-issues fragment at once, before its list is read.
        main.getSupportFragmentManager().beginTransaction().add(downloaded, null).commitNow();
        int position = 0;
        while (downloaded.magazines.get(position).getIssueId() != 201702) position++;
        downloaded.onItemClick(null, null, position, position);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.message_file_failed_loading), ShadowToast.getTextOfLatestToast());
    }
}
