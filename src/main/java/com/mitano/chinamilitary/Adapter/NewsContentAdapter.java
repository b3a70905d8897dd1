/*
 * Splits a block of text into fixed-size pages and serves each page to a view pager as an image.
 * The constructor lays out the whole text at the given width and walks its lines to cut out line
 * ranges that fit the height. It then lays out each range again and renders it into a bitmap shown
 * by an ImageView. The pager callbacks only add, remove and count those prebuilt views.
 */
package com.mitano.chinamilitary.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class NewsContentAdapter extends PagerAdapter {

    private Context context;
    private TextPaint paint;
    private List<View> views;
    private List<Layout> layouts;

    public NewsContentAdapter(Activity context, int wide, int high, float textSize, CharSequence content) {
        this.context = context;
        views = new ArrayList<>();
        layouts = new ArrayList<>();
        this.paint = new TextPaint();
        paint.setColor(0xffeeeeee);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        Layout layout = createLayout(wide, content, paint);
        int pageTop, lastLine, firstLine;
        // Split the full layout into pages whose line range fits into the given height
        for (int i = 0; ; i++) {
            pageTop = layout.getLineTop(i);
            firstLine = i;
            lastLine = i;
            for (; i < layout.getLineCount(); i++) {
                // A line joins the page while its bottom stays under high, measured from the
                // page's top; with high 100 and 40-pixel lines, bottoms 40 and 80 fit and the
                // third line at 120 ends the page.
                if (layout.getLineBottom(i) - pageTop < high) {
                    lastLine = i;
                } else {
                    // When the page's first line alone is too tall, that line is dropped with a
                    // toast and the page restarts at the next line.
                    if (lastLine == firstLine) {
                        lastLine++;
                        Toast.makeText(context, "Skipping too large content", Toast.LENGTH_SHORT).show();
                        pageTop = layout.getLineTop(lastLine);
                        firstLine = lastLine;
                    } else {
                        break;
                    }
                }
            }
            layouts.add(createLayout(wide, content, layout.getLineStart(firstLine), layout.getLineEnd(lastLine), paint));
            // Splitting stops once a page ends on the layout's final line.
            if (lastLine == layout.getLineCount() - 1)
                break;
            // The loop's increment then starts the next page at the line after lastLine.
            i = lastLine;
        }

        // Each page is drawn into its own bitmap, which its view shows.
        for (int i = 0; i < layouts.size(); i++) {
            ImageView view = new ImageView(context);
            // The bitmap is wide by high pixels, matching the width and height used to split the
            // pages.
            Bitmap bitmap = Bitmap.createBitmap(wide, high, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            layouts.get(i).draw(canvas);
            view.setImageBitmap(bitmap);
            views.add(view);
        }
    }

    private Layout createLayout(int wide, CharSequence content, TextPaint paint) {
        return new StaticLayout(content, 0, content.length(), paint, wide, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
    }

    /**
     * Lays out only the characters from start to end, so each page's text is drawn from the
     * bitmap's top.
     */
    private Layout createLayout(int wide, CharSequence content, int start, int end, TextPaint paint) {
        return new StaticLayout(content, start, end, paint, wide, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The views themselves serve as the page keys that instantiateItem returns.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager rebuild every page on a data change instead of keeping the
        // existing ones.
        return POSITION_NONE;
    }

}
