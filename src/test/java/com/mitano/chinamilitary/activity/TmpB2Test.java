package com.mitano.chinamilitary.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mitano.chinamilitary.bean.GalleryEntity;
import com.mitano.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpB2Test {
    @Test
    public void detail() throws Exception {
        BackendServer.ensureStarted();
        GalleryEntity g = new GalleryEntity();
        g.setNewsId("1001"); g.setLinkUrl("x");
        GalleryDetailActivity a = Robolectric.buildActivity(GalleryDetailActivity.class,
                new Intent().putExtra("gallery", g)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (a.binding.pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("TITLE " + a.binding.title.getText() + " SUB " + a.binding.subtitle.getText());
        assertNotNull(a.binding.pager.getAdapter());
    }
}
