/*
 * Robolectric tests of the gallery feed against BackendServer. MainActivity's grid loads a first
 * page of entries, and binding its last cell appends the next page. A click opens
 * GalleryDetailActivity with the chosen GalleryEntity, where the D-pad steps through photos and
 * scrolls the intro. Failures are run inside offline, with a toast and a hidden progress panel
 * expected, and the failed page is asked for again once the network is back.
 */
package com.mitano.chinamilitary.feed;

import static com.mitano.chinamilitary.Until.offline;
import static com.mitano.chinamilitary.Until.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.GalleryDetailActivity;
import com.mitano.chinamilitary.activity.MainActivity;
import com.mitano.chinamilitary.adapter.GalleryAdapter;
import com.mitano.chinamilitary.bean.GalleryEntity;
import com.mitano.stub.BackendServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Calls onKeyDown directly with a synthetic ACTION_DOWN event, so focus and normal key
     * dispatch play no part.
     */
    private static void key(GalleryDetailActivity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Trimmed, so the comparisons ignore leading or trailing whitespace in the view's text.
     */
    private static String text(GalleryDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void listsGalleriesByPagesAndShowsTheClickedOnePhotoByPhoto() throws Exception {
        BackendServer.ensureStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gallery_grid);
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        until(() -> adapter.getCount() >= 20);
        assertEquals("航母编队远海训练", adapter.getGalleryEntities().get(0).getTitle());
        until(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.gallery_pic)).getDrawable() != null);
        // binding the last cell asks for page 2, appended
        adapter.getView(adapter.getCount() - 1, null, grid);
        // Page 2 adds five entries (20 + 5 = 25), and index 20, the first appended one, is 1021,
        // so page 1 was kept rather than replaced.
        until(() -> adapter.getCount() == 25);
        assertEquals("1021", adapter.getGalleryEntities().get(20).getNewsId());

        // Clicking position 0 starts GalleryDetailActivity, with that row's GalleryEntity passed
        // as the Serializable extra "gallery".
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((GalleryEntity) intent.getSerializableExtra("gallery")).getNewsId());

        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager);
        // Waits until the pager has an adapter before reading title, description and counter.
        until(() -> pager.getAdapter() != null);
        // The title carries the photo number in full-width parentheses, and the subtitle "1/2"
        // reads photo 1 of 2.
        assertEquals("航母编队远海训练（1）", text(detail, R.id.title));
        assertEquals("第1张，现场图片。", text(detail, R.id.description));
        assertEquals("1/2", text(detail, R.id.subtitle));
        Spanned counter = (Spanned) ((TextView) detail.findViewById(R.id.subtitle)).getText();
        // Index 0 of the counter, the current photo number, is coloured red.
        assertEquals(Color.RED, counter.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        ForegroundColorSpan[] total = counter.getSpans(2, 3, ForegroundColorSpan.class);
        assertEquals(Color.WHITE, total[total.length - 1].getForegroundColor()); // the later span wins

        // DPAD_RIGHT moves the pager to item 1, and title and counter follow to the second photo.
        key(detail, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(detail, R.id.subtitle));
        assertEquals("航母编队远海训练（2）", text(detail, R.id.title));

        // up and down scroll the intro (smooth scrolling needs frames Robolectric does not draw)
        ScrollView scroll = detail.findViewById(R.id.scroll_view);
        scroll.setSmoothScrollingEnabled(false);
        ((TextView) detail.findViewById(R.id.description)).setText(new String(new char[40]).replace("\0", "说明\n"));
        // Idling lets the new text be laid out, so the scroll view knows its content height before
        // the keys arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        key(detail, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(scroll.getScrollY() > 0);
        // DPAD_UP returns the scroll to exactly 0, the top.
        key(detail, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, scroll.getScrollY());
        // BACK finishes the detail screen.
        key(detail, KeyEvent.KEYCODE_BACK);
        assertTrue(detail.isFinishing());

        GalleryFragment fragment = (GalleryFragment) main.getSupportFragmentManager().getFragments().get(0);
        fragment.page = 1; // a page 1 replaces the list
        // A success payload with a single entry, handled while page is 1, becomes the whole list,
        // so entry 0 turns into id 7.
        fragment.handleResponse(new JSONObject("{\"status\":\"success\",\"data\":[{\"NewsId\":\"7\"}]}"));
        until(() -> "7".equals(adapter.getGalleryEntities().get(0).getNewsId()));
    }

    @Test
    public void closesWithoutAGallery() {
        // Without a "gallery" extra, the detail activity finishes during setup.
        assertTrue(Robolectric.buildActivity(GalleryDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aFailedPhotoRequestHidesTheLoadingPanelAndSaysSo() throws Exception {
        BackendServer.ensureStarted();
        GalleryEntity gallery = new GalleryEntity();
        gallery.setNewsId("1001");
        gallery.setLinkUrl("1001");
        // Only the photo request is made offline here. The entity carries just an id and a link,
        // both 1001.
        offline(() -> {
            GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class,
                    new Intent().putExtra("gallery", gallery)).setup().get();
            // After the failed request, the loading panel is GONE and the latest toast is
            // gallery_photos_error.
            until(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals(detail.getString(R.string.gallery_photos_error), ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aFailedRequestHidesTheProgressToastsAndTheSamePageIsAskedForAgain() throws Exception {
        BackendServer.ensureStarted();
        // The expected message is read before going offline.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.list_load_error);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryAdapter adapter = (GalleryAdapter) ((GridView) main.findViewById(R.id.gallery_grid)).getAdapter();
        until(() -> adapter.getCount() == 20);
        GalleryFragment fragment = (GalleryFragment) main.getSupportFragmentManager().getFragments().get(0);
        offline(() -> {
            fragment.refresh(); // page 2
            until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            // A second MainActivity built while offline fails its first page too, and its progress
            // view must end up hidden.
            View progress = Robolectric.buildActivity(MainActivity.class).setup().get()
                    .getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.progress);
            until(() -> progress.getVisibility() == View.GONE); // page 1 of a new list
        });
        // Back online, refresh asks for page 2 again, not page 3. There are 25 entries, with 1021
        // at index 20, so the failed page did not move the page count on.
        fragment.refresh(); // page 2 again
        until(() -> adapter.getCount() == 25);
        assertEquals("1021", adapter.getGalleryEntities().get(20).getNewsId());
    }
}
