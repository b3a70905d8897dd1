/*
 * Downloads one image per task off the UI thread and fits it to the thumbnail size. Back on the UI
 * thread, it puts the image into the placeholder that HtmlImageGetter already returned and asks
 * the owner's ColumnLayout to lay out again.
 */
package com.mitano.chinamilitary.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.mitano.chinamilitary.util.ScreenAdapter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoadTask extends AsyncTask {

    PlaceholderDrawable holder;

    @Override
    protected void onPostExecute(Object result) {
        applyDrawable((Drawable) result);
    }

    final HtmlImageGetter owner;

    public ImageLoadTask(HtmlImageGetter owner, PlaceholderDrawable holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Runs on the UI thread via onPostExecute; a null result keeps the placeholder as it is and
     * requests no relayout.
     */
    protected void applyDrawable(Drawable drawable) {
        if (drawable != null) {
            holder.drawable = drawable;
            owner.layout.requestLayout();
        }
    }

    @Override
    protected Drawable doInBackground(Object[] params) {
        return loadInBackground((String[]) params);
    }


    protected Drawable loadInBackground(String... urls) {
        return decodeBitmapDrawable(urls[0]);
    }


    /**
     * Returns null when the request, decoding or cropping throws, or when the stream does not
     * decode to a bitmap.
     */
    public Drawable decodeBitmapDrawable(String url) {
        try {
            InputStream inputStream = openStream(url);
            Rect rect = ScreenAdapter.getThumbnailRect();
            Bitmap original_bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();


            BitmapDrawable drawable = null;
            if (original_bitmap != null) {
                if (original_bitmap.getWidth() > 100 && original_bitmap.getHeight() > 100) {

                    Bitmap croppedBitmap;
                    // Reads rect.right and rect.bottom as target width and height. For a 300x200
                    // target, an 800x400 image is wider, so x = 800 - 300*400/200 = 200 and
                    // columns 100 to 699 stay. A 400x400 image gives y = 400 - 200*400/300 = 134
                    // by integer division, keeping the top 266 rows.
                    if ((((float) original_bitmap.getWidth()) / original_bitmap.getHeight()) > ((float) rect.right / rect.bottom)) {
                        // Too wide: crop the sides to the target aspect ratio
                        int x = original_bitmap.getWidth() - (rect.right * original_bitmap.getHeight()) / rect.bottom;
                        croppedBitmap = Bitmap.createBitmap(original_bitmap, x / 2, 0, original_bitmap.getWidth() - x, original_bitmap.getHeight());
                    } else {
                        // Too tall: cut the bottom to the target aspect ratio
                        int y = original_bitmap.getHeight() - (rect.bottom * original_bitmap.getWidth()) / rect.right;

                        croppedBitmap = Bitmap.createBitmap(original_bitmap, 0, 0, original_bitmap.getWidth(), original_bitmap.getHeight() - y);
                    }

                    // Either branch leaves the target's aspect ratio, so scaling to exactly the
                    // target size does not distort; bounds set to rect make the text reserve that
                    // space.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, rect.right, rect.bottom, true);
                    drawable = new BitmapDrawable(scaledBitmap);
                    drawable.setBounds(rect);
                } else {
                    // Images of 100 pixels or less in either dimension are not cropped and keep
                    // their own size.
                    drawable = new BitmapDrawable(original_bitmap);
                    drawable.setBounds(new Rect(0, 0, original_bitmap.getWidth(), original_bitmap.getHeight()));
                }
            }

            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream openStream(String url) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet httpRequest = new HttpGet(url);
        return client.execute(httpRequest).getEntity().getContent();
    }


}
