/*
 * Checks under Robolectric that the application made from the manifest is the object
 * AppController.getInstance() returns. It also checks what its startup leaves behind: xUtils'
 * x.app() set, an open DatabaseManager database, FileDownloader's CustomComponentHolder set and a
 * positive screen width.
 */
package com.mitano.chinamilitary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.mitano.chinamilitary.util.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    @Test
    public void startsFromTheManifestAndInitialisesItsServices() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertSame(app, AppController.getInstance());
        assertNotNull(x.app());
        assertNotNull(DatabaseManager.getInstance().getDb());
        assertTrue(DatabaseManager.getInstance().getDb().getDatabase().isOpen());
        assertNotNull(CustomComponentHolder.getImpl());
        assertTrue(app.getScreenWidth() > 0);
    }
}
