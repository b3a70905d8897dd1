/*
 * Shows one news article laid out in columns. onCreate reads the news item, sets its title and
 * requests the article JSON, whose path is built from the category id and the news id. The HTML
 * parts of the response are joined and set on the column view along with an image getter. One
 * second later the view is widened by the width its columns used.
 */
package com.mitano.chinamilitary.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.NewsEntity;
import com.mitano.chinamilitary.databinding.NewsBinding;
import com.mitano.chinamilitary.net.HtmlImageGetter;
import com.mitano.chinamilitary.net.RawStringRequest;
import com.mitano.chinamilitary.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    NewsBinding binding;
    /**
     * Must be present in the intent extra "news", because initViews uses it directly.
     */
    private NewsEntity news;
    HtmlImageGetter imageGetter;
    int contentWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news);

        news = (NewsEntity) getIntent().getSerializableExtra("news");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.news_title)).setText(news.getTitle());
        imageGetter = new HtmlImageGetter(this, binding.columnLayout);
        loadContent();
    }

    private void loadContent() {
        String subUrl = "http://images.example/htdocs/zh_cn/json//" + news.getCategoryId();
        // the news id is split into three path segments
        if (news.getNewsId().length() == 8) {
            subUrl += "/0" + news.getNewsId().substring(0, 2) + "/" + news.getNewsId().substring(2, 5) + "/" + news.getNewsId().substring(5, 8) + "/newsdata.json";
        }
        else if (news.getNewsId().length() == 9) {
            subUrl += "/" + news.getNewsId().substring(0, 3) + "/" + news.getNewsId().substring(3, 6) + "/" + news.getNewsId().substring(6, 9) + "/newsdata.json";
        }

        // Text width available on screen. With a width of 1920, paddings of 40 and 40 and a 60
        // pixel dimension it is 1780, so each column is 890 wide.
        contentWidth = AppController.getInstance().getScreenWidth() - binding.pageView.getPaddingLeft() - binding.pageView.getPaddingRight()
                - (int)getResources().getDimension(R.dimen.left_right_padding);
        AppController.getInstance().addRequest(new RawStringRequest(
                Request.Method.GET,
                subUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseContent(response);
                    }

                    public void parseContent(String content) {
                        JSONArray contentItems;
                        String contentText = "";
                        try {
                            // The body is a script assignment; removing its prefix leaves a JSON
                            // object whose "content" array holds HTML fragments, which are joined
                            // in order.
                            JSONObject newsJson = new JSONObject(content.replace("var newsdata=", ""));
                            contentItems = newsJson.getJSONArray("content");
                            for (int i = 0; i < contentItems.length(); i++) {
                                contentText += contentItems.getString(i);
                            }
                            // Images in the HTML are fetched through imageGetter, which was given
                            // this same view.
                            binding.columnLayout.setText(Html.fromHtml(contentText, imageGetter, null));
                            binding.columnLayout.setColumnWidth(contentWidth / 2);
                            binding.columnLayout.setTextSize(getResources().getDimension(R.dimen.model_content_size));
                            adjustWidthLater();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(NewsActivity.this, R.string.news_content_error);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(NewsActivity.this, R.string.news_content_error);
                    }
                },
                null
        ));
    }

    /**
     * Posts to the calling thread's looper and, one second later, sets the view's width to its
     * used width plus contentWidth, with height matching the parent.
     */
    final void adjustWidthLater() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                binding.columnLayout.setLayoutParams(new LinearLayout.LayoutParams(binding.columnLayout.getUsedWidth() + contentWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }, 1000);
    }
}
