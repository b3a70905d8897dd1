/*
 * Robolectric tests of MagazineActivity reading an issue unpacked into a temporary folder. Before
 * each test, five of the six stub page folders are copied in, with page 5 held back, and the
 * reader is opened with one PagesBean per page. Helpers read back what each PageFragment drew: the
 * file Glide was asked for, the HTML loaded into WebViews, and the VideoView shadow's state. The
 * tests cover the pieces of each page, D-pad switching of backgrounds and video buttons, playback
 * on the primary page only, and pages that wait for a folder or config that arrives late.
 */
package com.mitano.chinamilitary.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.Until;
import com.mitano.chinamilitary.activity.MagazineActivity;
import com.mitano.chinamilitary.bean.ColumnsBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.util.ScreenAdapter;
import com.mitano.chinamilitary.widget.MyViewPager;
import com.mitano.chinamilitary.widget.ObservableScrollView;
import com.mitano.chinamilitary.widget.PagerScrollView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The reader over an issue unpacked as the store leaves it: page n's files in <path>/n/n/. */
@RunWith(RobolectricTestRunner.class)
public class MagazineReaderTest {
    /**
     * Stub folder under stubs/content/magazines/m001 for each reader page n. The tests use page 1
     * for a clip, 2 for video buttons, 3 for a paged scroll, 4 for a moving strip and 5 for
     * background switches.
     */
    static final String[] PAGES = {"201701/0", "201702/0", "201702/1", "201701/1", "201701/2", "201701/3"};
    File issue;
    MagazineActivity reader;
    MyViewPager pager;

    @Before
    public void unpackAndOpen() throws Exception {
        issue = Files.createTempDirectory("issue").toFile();
        PagesBean[] pages = new PagesBean[PAGES.length];
        for (int n = 0; n < PAGES.length; n++) {
            // Page 5 is not copied here; only upAndDownPickBackgroundsAndVideoButtons unpacks it,
            // after the page is already shown.
            if (n != 5) unpack(n);
            pages[n] = new PagesBean();
            pages[n].setPageNo(n);
            pages[n].setThumb_text("第" + n + "页");
        }
        // Passes an empty columns array. MagazinePath ends in a slash, the same form the store
        // test expects the store to pass.
        Intent intent = new Intent().putExtra("columns", new ColumnsBean[0]).putExtra("pages", pages)
                .putExtra("MagazinePath", issue + "/");
        reader = Robolectric.buildActivity(MagazineActivity.class, intent).setup().get();
        pager = reader.findViewById(R.id.pager);
    }

    void unpack(int n) throws Exception {
        Path from = Paths.get("stubs/content/magazines/m001", PAGES[n]);
        Path to = issue.toPath().resolve(n + "/" + n);
        Files.createDirectories(to);
        // Files.list holds a directory handle, hence try-with-resources; the cast to Iterable lets
        // for-each walk the stream.
        try (Stream<Path> files = Files.list(from)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, to.resolve(f.getFileName()));
        }
    }

    PageFragment show(int n) {
        // Idling 100 ms lets the pager build and attach the page; instantiateItem is then used to
        // get at that position's fragment.
        pager.setCurrentItem(n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (PageFragment) pager.getAdapter().instantiateItem(pager, n);
    }

    /**
     * Depth-first pre-order search for the index-th view of the given type, the root itself
     * counted first. A subtree that does not hold the match takes its own matches off index.
     * Example: a root group with children A (ImageView) and B (a group of two ImageViews), asked
     * for index 2. A fails with 2, leaving 1 after subtracting A's count. B's first ImageView
     * fails with 1, leaving 0. B's second ImageView is returned.
     */
    static <T extends View> T find(View root, Class<T> type, int index) {
        if (type.isInstance(root) && index-- == 0) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                T found = find(child, type, index);
                if (found != null) return found;
                index -= count(child, type);
            }
        }
        return null;
    }

    /**
     * Counts the root too, when it is of the type.
     */
    static int count(View root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), type);
        return n;
    }

    /** The file Glide was last asked to show in the view. */
    static String shown(ImageView view) throws Exception {
        // Reads the private field "model" of the request kept in the view's tag by reflection. It
        // throws if there is no tag or the tag has no such field, and only the file name of the
        // model is returned.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return new File(String.valueOf(model.get(request))).getName();
    }

    static String html(WebView web) {
        // Data of the last loadDataWithBaseURL call on the WebView.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static int video(PageFragment page) {
        // Robolectric's shadow of the page's VideoView records the last state, START or STOP.
        return ((ShadowVideoView) org.robolectric.shadow.api.Shadow.extract(page.videoView)).getCurrentVideoState();
    }

    @Test
    public void drawsEachPieceOfThePageConfigs() throws Exception {
        // Six pages, including page 5, whose folder is not there yet.
        assertEquals(6, pager.getAdapter().getCount());
        View cover = show(0).getView();
        ImageView background = cover.findViewById(R.id.backgroundImage);
        // The request Glide got is checked first; the drawable is then awaited until loading ends.
        assertEquals("bg@2x.jpg", shown(background));
        Until.until(() -> background.getDrawable() != null);
        assertTrue(html(find(cover, WebView.class, 0)).contains("海上力量"));

        PageFragment video = show(1);
        // The clip URI resolves inside page 1's own folder, /1/1/.
        assertTrue(shadowOf(video.videoView).getVideoURIString().endsWith("/1/1/clip.mp4"));
        assertTrue(html(find(video.getView(), WebView.class, 0)).contains("陆地雄师"));

        PagerScrollView paged = find(show(3).getView(), PagerScrollView.class, 0);
        assertEquals(3, count(paged, ImageView.class));

        // The strip on page 4 holds two images; the trailing comment traces their top margins
        // after scrolling 40 px.
        ObservableScrollView strip = find(show(4).getView(), ObservableScrollView.class, 0);
        assertEquals(2, count(strip, ImageView.class));
        strip.scrollTo(0, 40);
        ScreenAdapter scale = ScreenAdapter.getInstance();
        // y1 (y 600, rate 1.5) moves to y - 40 * 1.5 + 40; y2 (rate 0.5) would move below its y, so stays
        assertEquals((int) (scale.scaleSize(600) - 40 * 1.5 + 40), margin(find(strip, ImageView.class, 0)));
        // The second image keeps its unscrolled top margin, scaleSize(1400).
        assertEquals(scale.scaleSize(1400), margin(find(strip, ImageView.class, 1)));
    }

    static int margin(View v) {
        return ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
    }

    @Test
    public void upAndDownPickBackgroundsAndVideoButtons() throws Exception {
        // On page 2, ImageViews 1 and 2 in view order are the first two buttons. The first starts
        // selected, with v1 playing and b1_on shown.
        PageFragment buttons = show(2);
        assertTrue(shadowOf(buttons.videoView).getVideoURIString().endsWith("v1.mp4"));
        assertEquals("b1_on.png", shown(find(buttons.getView(), ImageView.class, 1)));
        // DPAD_DOWN selects the next button: the video switches to v2 and starts, b1 turns off and
        // b2 turns on.
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(shadowOf(buttons.videoView).getVideoURIString().endsWith("v2.mp4"));
        assertEquals(ShadowVideoView.START, video(buttons));
        assertEquals("b1.png", shown(find(buttons.getView(), ImageView.class, 1)));
        assertEquals("b2_on.png", shown(find(buttons.getView(), ImageView.class, 2)));

        // page 5 is unpacked only now: the page retries until its folder is there
        PageFragment switches = show(5);
        ImageView background = switches.getView().findViewById(R.id.backgroundImage);
        unpack(5);
        // Ten seconds of looper time give the page's retries time to find the folder unpacked just
        // above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("s1.jpg", shown(background));
        // Three presses give s2@2x, s3 and s3 again, so the last background holds and does not
        // wrap. UP then steps back to s2@2x.
        String[] expected = {"s2@2x.jpg", "s3.jpg", "s3.jpg"};
        for (String name : expected) {
            reader.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            assertEquals(name, shown(background));
        }
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("s2@2x.jpg", shown(background));
    }

    @Test
    public void thePrimaryPagePlaysAndStopsItsNeighbours() {
        PageFragment clip = show(1);
        // The shown page plays. Moving to page 2 starts it and stops page 1, and returning to page
        // 1 starts it again.
        assertEquals(ShadowVideoView.START, video(clip));
        PageFragment buttons = show(2);
        assertEquals(ShadowVideoView.START, video(buttons));
        assertEquals(ShadowVideoView.STOP, video(clip));
        show(1);
        assertEquals(ShadowVideoView.START, video(clip));
        show(0); // back to the first page, which stops its one neighbour too
        assertEquals(ShadowVideoView.STOP, video(clip));
    }

    @Test
    public void aPageWaitsForItsConfigAndItsStripMovesTheYImagesBehindAnXImage() throws Exception {
        // page 4's folder is there but its config not yet; then one comes with the x image first
        Path config = issue.toPath().resolve("4/4/page.xml");
        // The config is read before it is deleted, so the page opens with its folder present but
        // no page.xml.
        String xml = new String(Files.readAllBytes(config), "UTF-8");
        Files.delete(config);
        PageFragment page = show(4);
        // x1 runs from the element with 标志="3" to just before the closing root tag. It is cut out
        // and written back in front of the element with 标志="1", so that element comes first in the
        // file.
        String x1 = xml.substring(xml.indexOf("<横向图片 标志=\"3\""), xml.indexOf("</页面>"));
        Files.write(config, xml.replace(x1, "").replace("<横向图片 标志=\"1\"", x1 + "<横向图片 标志=\"1\"").getBytes("UTF-8"));
        // Ten seconds of looper time let the page pick up the rewritten config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ObservableScrollView strip = find(page.getView(), ObservableScrollView.class, 0);
        assertEquals(2, count(strip, ImageView.class));
        strip.scrollTo(0, 40);
        ScreenAdapter scale = ScreenAdapter.getInstance();
        // The margins match those of the unchanged config, so the strip does not depend on element
        // order.
        assertEquals((int) (scale.scaleSize(600) - 40 * 1.5 + 40), margin(find(strip, ImageView.class, 0)));
        assertEquals(scale.scaleSize(1400), margin(find(strip, ImageView.class, 1)));
    }
}
