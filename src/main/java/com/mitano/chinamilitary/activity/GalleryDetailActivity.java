/*
 * Shows the photos of one gallery in a swipeable pager with a title, an HTML description and a
 * "current/total" counter. onCreate reads the gallery from the intent and posts a request for its
 * photo list. The response is parsed with Gson into photoEntities, which then backs both the pager
 * adapter and the page listener. The response handler fills in the header for page 0, and the
 * listener fills it in for pages selected later. Direction keys go to the scroll view or the
 * pager, and back closes the screen.
 */
package com.mitano.chinamilitary.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.adapter.PhotoPagerAdapter;
import com.mitano.chinamilitary.bean.GalleryEntity;
import com.mitano.chinamilitary.bean.PhotoEntity;
import com.mitano.chinamilitary.databinding.GalleryDetailBinding;
import com.mitano.chinamilitary.net.JsonObjectRequest;
import com.mitano.chinamilitary.util.StringUtils;
import com.mitano.chinamilitary.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailActivity extends BaseActivity {

    /**
     * Set in onCreate before any request is sent; both response callbacks and the page listener
     * write into its views.
     */
    GalleryDetailBinding binding;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Null until a successful response. Once set, the same list feeds the adapter and the
     * listener, so their positions match.
     */
    List<PhotoEntity> photoEntities;

    /**
     * Read once from the intent extra "gallery"; its news id and link URL become request
     * parameters.
     */
    private GalleryEntity gallery;
    /**
     * Registered only after a non-empty photo list is loaded, so photoEntities.get(position) always has
     * an entry here.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // The title is HTML-unescaped and shown as plain text, while the intro is rendered as
            // HTML markup.
            binding.title.setText(StringUtils.unescapeHtml(photoEntities.get(position).getTitle()));
            binding.description.setText(Html.fromHtml(photoEntities.get(position).getIntro()));

            // The counter is built from two styled parts: the 1-based index, larger and red, then
            // "/size", smaller and white. For position 4 of 12 photos this shows "5" followed by
            // "/12".
            SpannableString current = new SpannableString(String.valueOf(position + 1));
            current.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.big_small_font)),
                    0, current.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            current.setSpan(new ForegroundColorSpan(Color.RED), 0, current.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString total = new SpannableString("/" + photoEntities.size());
            total.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.normal_small_font)),
                    0, total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            total.setSpan(new ForegroundColorSpan(Color.WHITE), 0, total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // concat keeps the spans of both parts, so the two sizes and colors survive in one
            // text.
            binding.subtitle.setText(TextUtils.concat(current, total));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery_detail);

        // Without a gallery there is nothing to request, so the screen closes at once.
        gallery = (GalleryEntity) getIntent().getSerializableExtra("gallery");
        if (gallery != null) {
            loadPhotos();
        }
        else {
            finish();
        }
    }
    private void loadPhotos() {
        // Form parameters sent with the POST. The gallery supplies newsId and linkUrl, and the
        // rest are fixed values.
        Map<String,String> params = new HashMap<>();
        params.put("processID", "getPicInfo");
        params.put("sessionId", "1");
        params.put("newsId", gallery.getNewsId());
        params.put("linkUrl", gallery.getLinkUrl());

        AppController.getInstance().addRequest(new JsonObjectRequest(
                Request.Method.POST,
                "http://news-api.example/News/NewsServlet.do",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(JSONObject response) {
                        // The progress view is hidden first, so it goes away even when the status
                        // is not success or the list is empty.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        try {
                            // Only a status of "success" is handled; any other status leaves the
                            // screen with no photos and no message.
                            if ("success".equals(response.getString("status"))) {
                                // The "data" field is read as a string and parsed by Gson into a
                                // typed list of PhotoEntity.
                                Type listType = new TypeToken<List<PhotoEntity>>() {
                                }.getType();
                                Gson gson = new Gson();
                                photoEntities = gson.fromJson(response.getString("data"), listType);
                                // A null or empty list leaves the pager without an adapter and the
                                // listener unregistered.
                                if (photoEntities != null && photoEntities.size() > 0) {
                                    pagerAdapter = new PhotoPagerAdapter(photoEntities);
                                    binding.pager.setAdapter(pagerAdapter);
                                    // The listener is added only after photoEntities is assigned
                                    // and non-empty, which the listener relies on.
                                    binding.pager.addOnPageChangeListener(pageChangeListener);
                                    // Page 0 is filled in here with the same steps as
                                    // onPageSelected, because the listener only handles pages
                                    // selected later. A change to the header format must be made
                                    // in both places.
                                    binding.title.setText(StringUtils.unescapeHtml(photoEntities.get(0).getTitle()));
                                    binding.description.setText(Html.fromHtml(photoEntities.get(0).getIntro()));

                                    SpannableString current = new SpannableString(String.valueOf(1));
                                    current.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.big_small_font)),
                                            0, current.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    current.setSpan(new ForegroundColorSpan(Color.RED), 0, current.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                    SpannableString total = new SpannableString("/" + photoEntities.size());
                                    total.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.normal_small_font)),
                                            0, total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    total.setSpan(new ForegroundColorSpan(Color.WHITE), 0, total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                    binding.subtitle.setText(TextUtils.concat(current, total));
                                }
                            }
                        }
                        catch (JSONException e) {
                            // A missing status or data field lands here; the error is only printed
                            // and no toast is shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors hide the progress view and show a toast;
                        // photoEntities stays null.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        ToastUtils.showToast(GalleryDetailActivity.this, R.string.gallery_photos_error);
                    }
                }, params
        ));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down scroll the description, left and right turn photos, and back closes the
        // screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                binding.scrollView.executeKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                binding.pager.executeKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        // Returns false for every key, including those handled above, so the event is not reported
        // as consumed.
        return false;
    }
}
