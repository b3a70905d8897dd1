/*
 * Starts MainActivity against BackendServer with mounted external storage and checks several
 * things. These are its four titled pages and the D-pad paging while the tabs have focus, the menu
 * and double-back exit, and the clearing of the cache by age. They also cover registering
 * downloaded issues found in external storage and the toast when storage is missing. Each test
 * builds the activity through start() and drives keys by calling onKeyDown directly, skipping view
 * dispatch. MyBookBean rows are deleted after each test because the database stays open across
 * tests.
 */
package com.mitano.chinamilitary.activity;

import static com.mitano.chinamilitary.Until.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.feed.*;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.PreferenceUtils;
import com.mitano.stub.BackendServer;

import java.io.File;
import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        BackendServer.ensureStarted();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forgetTheBooks() { // xUtils keeps the app's database open from one test to the next
        DatabaseManager.getInstance().deleteAll(MyBookBean.class);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void key(MainActivity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private String toast(int id) {
        return app.getString(id);
    }

    @Test
    public void showsTheFourTitledPagesTurnedByTheDpadWhileTheTabsHaveFocus() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Class<?>[] pages = {GalleryFragment.class, VideoFragment.class, NewsFragment.class, MagazineFragment.class};
        String[] titles = {"图库", "视频", "新闻", "杂志"};
        for (int i = 0; i < 4; i++) {
            assertSame(pages[i], activity.pagerAdapter.getItem(i).getClass());
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // Starting the activity must ask for WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The tabs start with focus. LEFT on page 0 stays at 0, and four RIGHTs stop at the last
        // page, 3.
        assertTrue(activity.findViewById(R.id.indicator).hasFocus());
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(3, pager.getCurrentItem());
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, pager.getCurrentItem());
        // Once the news grid has items it can take focus, and then LEFT must no longer turn the
        // page.
        until(() -> activity.findViewById(R.id.news_grid).requestFocus()); // once it has items
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("no page turn without the tabs' focus", 2, pager.getCurrentItem());

        key(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(toast(R.string.menu_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() {
        MainActivity activity = start();
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(toast(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second BACK calls System.exit(0). The temporary security manager turns that exit
        // into a SecurityException with the status, so the test JVM keeps running. Its empty
        // checkPermission lets every other check pass, including restoring the previous manager in
        // finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            key(activity, KeyEvent.KEYCODE_BACK);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity must already be finishing when exit is called.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearsTheCacheOnceMoreThanSixWholeDaysHavePassed() throws Exception {
        start();
        // The first start writes lastClearTime.
        assertTrue(PreferenceUtils.getLong(app, "lastClearTime", 0) > 0);
        long day = 24 * 60 * 60 * 1000L;
        // The first age is 7 days less an hour, which is 6 whole days and 23 hours, so the cache
        // is kept. The second is exactly 7 days, so the marker file must be deleted.
        for (long age : new long[]{7 * day - 60 * 60 * 1000L, 7 * day}) {
            long time = System.currentTimeMillis() - age;
            PreferenceUtils.putLong(app, "lastClearTime", time);
            File marker = new File(app.getCacheDir(), "marker");
            marker.getParentFile().mkdirs();
            // createNewFile returns false when the marker survived the first round, so exists()
            // covers that case.
            assertTrue(marker.createNewFile() || marker.exists());
            start();
            assertEquals("cleared after " + age, age == 7 * day, !marker.exists());
            // In both rounds the stored time must be left as it was set.
            assertEquals(time, PreferenceUtils.getLong(app, "lastClearTime", 0));
        }
    }

    @Test
    public void registersEachFullyDownloadedIssueAndRemovesTheOldFolder() throws Exception {
        // Builds an issue folder with an issue.sqlite3 in its subfolder "0" holding three
        // PagesBean rows (pageNo 0 to 2). For each row the folder also gets a subfolder and a zip.
        File issue = new File(app.getExternalCacheDir(), "ChinaMilitary/m001201701");
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("issue.sqlite3").setDbDir(new File(issue, "0")));
        for (int n = 0; n <= 2; n++) {
            PagesBean page = new PagesBean();
            page.setOrder(n + 1);
            page.setPageNo(n);
            db.save(page);
            new File(issue, "" + n).mkdirs();
            assertTrue(new File(issue, n + ".zip").createNewFile());
        }
        db.close();
        File old = new File(Environment.getExternalStorageDirectory(), "ChinaMilitary");
        assertTrue(old.mkdirs());

        start();
        until(() -> DatabaseManager.getInstance().findAll(MyBookBean.class) != null
                && !DatabaseManager.getInstance().findAll(MyBookBean.class).isEmpty());
        List<MyBookBean> books = DatabaseManager.getInstance().findAll(MyBookBean.class);
        // Exactly one MyBookBean is registered, its issueId taken as 201701, matching the folder
        // name's digits. Its zip for the last page is removed while that page's folder stays.
        assertEquals(1, books.size());
        assertEquals(201701, books.get(0).getIssueId());
        assertFalse(new File(issue, "2.zip").exists());
        assertTrue(new File(issue, "2").isDirectory());
        // The ChinaMilitary folder at the root of external storage must be removed on start.
        assertFalse(old.exists());

        // With storage reported as removed, a new start must show the sd_not_exist toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        until(() -> toast(R.string.sd_not_exist).equals(ShadowToast.getTextOfLatestToast()));
    }
}
