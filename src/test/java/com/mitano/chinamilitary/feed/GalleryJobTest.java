package com.mitano.chinamilitary.feed;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {
    @Before
    public void startBackend() {
        BackendServer.ensureStarted();
    }

    private static void key(GalleryDetailActivity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void listsGalleriesAndShowsTheClickedOneByPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gallery_grid);
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        until(() -> adapter.getCount() >= 20);
        assertEquals("航母编队远海训练", adapter.getGalleryEntities().get(0).getTitle());
        until(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.gallery_pic)).getDrawable() != null);

        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((GalleryEntity) intent.getSerializableExtra("gallery")).getNewsId());

        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager);
        TextView counter = detail.findViewById(R.id.subtitle);
        until(() -> pager.getAdapter() != null);
        assertEquals("航母编队远海训练（1）", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("第1张，现场图片。", ((TextView) detail.findViewById(R.id.description)).getText().toString().trim());
        assertEquals("1/2", counter.getText().toString());
        ForegroundColorSpan[] colours = ((Spanned) counter.getText()).getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(Color.RED, colours[0].getForegroundColor());

        key(detail, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", counter.getText().toString());
        assertEquals("航母编队远海训练（2）", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // up and down scroll the intro (smooth scrolling needs frames Robolectric does not draw)
        ScrollView scroll = detail.findViewById(R.id.scroll_view);
        scroll.setSmoothScrollingEnabled(false);
        ((TextView) detail.findViewById(R.id.description)).setText(new String(new char[40]).replace("\0", "说明\n"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        key(detail, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(scroll.getScrollY() > 0);
        key(detail, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, scroll.getScrollY());
        key(detail, KeyEvent.KEYCODE_BACK);
        assertTrue(detail.isFinishing());
    }
}
