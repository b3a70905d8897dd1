/*
 * Robolectric tests of the news feed against BackendServer. They cover grid paging, and opening an
 * article in NewsActivity, whose body ColumnLayout lays out in fixed-width columns. They also
 * cover the request path built from the news id, a toast on a failed article, and retry of a
 * failed list page. Two tests drive ColumnLayout and NewsContentAdapter directly with five 80 px
 * images.
 */
package com.mitano.chinamilitary.feed;

import static com.mitano.chinamilitary.Until.offline;
import static com.mitano.chinamilitary.Until.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.MainActivity;
import com.mitano.chinamilitary.activity.NewsActivity;
import com.mitano.chinamilitary.Adapter.NewsContentAdapter;
import com.mitano.chinamilitary.adapter.NewsAdapter;
import com.mitano.chinamilitary.bean.NewsEntity;
import com.mitano.chinamilitary.net.PlaceholderDrawable;
import com.mitano.chinamilitary.widget.ColumnLayout;
import com.mitano.chinamilitary.widget.PageView;
import com.mitano.stub.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void startBackend() {
        BackendServer.ensureStarted();
    }

    /**
     * Reads ColumnLayout's private field "text", the Spanned it lays out, by reflection.
     */
    private static Spanned text(ColumnLayout columns) throws Exception {
        Field text = ColumnLayout.class.getDeclaredField("text");
        text.setAccessible(true);
        return (Spanned) text.get(columns);
    }

    private static NewsActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    @Test
    public void listsNewsByPagesAndLaysTheClickedArticleOutInColumns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.news_grid);
        NewsAdapter adapter = (NewsAdapter) grid.getAdapter();
        until(() -> adapter.getCount() >= 20);
        assertEquals("陆军合成旅实弹演习", adapter.getNewsBeans().get(1).getTitle());
        until(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.txt_pic)).getDrawable() != null);

        // Clicking item 1 opens NewsActivity with its NewsEntity, whose id is 17030102, as the
        // Serializable extra "news".
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("17030102", ((NewsEntity) intent.getSerializableExtra("news")).getNewsId());

        // the eight-digit id is asked for as /017/030/102/newsdata.json
        NewsActivity news = open(intent);
        assertEquals("陆军合成旅实弹演习", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
        ColumnLayout columns = news.findViewById(R.id.column_layout);
        // A used width above 0 shows that the article text has been laid out.
        until(() -> columns.getUsedWidth() > 0);
        String body = text(columns).toString();
        // The title comes before the body text in the laid-out text.
        assertTrue(body.indexOf("陆军合成旅实弹演习") < body.indexOf("训练按计划展开"));
        // The first image span holds a PlaceholderDrawable, whose drawable field is set once the
        // image has loaded.
        PlaceholderDrawable image = (PlaceholderDrawable) text(columns).getSpans(0, body.length(), ImageSpan.class)[0].getDrawable();
        until(() -> image.drawable != null);

        PageView page = news.findViewById(R.id.page_view);
        // contentWidth is the screen width minus the page view's padding and the
        // left_right_padding dimension. The layout width must equal the used column width plus
        // this content width.
        int contentWidth = AppController.getInstance().getScreenWidth() - page.getPaddingLeft() - page.getPaddingRight()
                - (int) news.getResources().getDimension(R.dimen.left_right_padding);
        // One second of looper time lets the width update settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(columns.getUsedWidth() + contentWidth, columns.getLayoutParams().width);

        // the last cell's binding asks for page 2, appended
        adapter.getView(adapter.getCount() - 1, null, grid);
        until(() -> adapter.getCount() == 25);
        // After the append there are 25 entries, and entry 0 carries the nine-digit id 170301001.
        assertEquals("170301001", adapter.getNewsBeans().get(0).getNewsId());
    }

    @Test
    public void asksForNineDigitIdsSplitInThreeAndToastsAFailure() throws Exception {
        NewsEntity news = new NewsEntity();
        news.setCategoryId("1");
        // Nine digits go in groups of three, so 170301001 is asked for as /170/301/001/.
        news.setNewsId("170301001");
        ColumnLayout columns = open(new Intent().putExtra("news", news)).findViewById(R.id.column_layout);
        until(() -> columns.getUsedWidth() > 0);
        assertTrue(text(columns).toString().contains("航母编队远海训练"));

        // The article request for this id fails, and the activity toasts news_content_error.
        news.setNewsId("170309999");
        open(new Intent().putExtra("news", news));
        until(() -> RuntimeEnvironment.getApplication().getString(R.string.news_content_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Five 80 px high images on lines of their own: two lines fit into 200 px. */
    private static Spanned fiveImageLines() {
        // Each img gets a ColorDrawable with bounds 90 by 80 px; no tag handler is used.
        return (Spanned) Html.fromHtml("<img src=a><br><img src=b><br><img src=c><br><img src=d><br><img src=e>", source -> {
            Drawable image = new ColorDrawable();
            image.setBounds(0, 0, 90, 80);
            return image;
        }, null);
    }

    @Test
    public void columnsTakeTheLinesThatFitTheirHeight() {
        ColumnLayout columns = new ColumnLayout(RuntimeEnvironment.getApplication());
        columns.setText(fiveImageLines());
        columns.setColumnWidth(100);
        columns.setTextSize(20);
        // Width is UNSPECIFIED and height exactly 200. Two 80 px lines fit a column (160 px),
        // while three (240 px) do not. Five lines therefore take three columns (2, 2, 1), and 3 ×
        // 100 px = 300.
        columns.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(300, columns.getUsedWidth());
        assertEquals(300, columns.getMeasuredWidth());
    }

    @Test
    public void newsContentPagesAreEachDrawnIntoTheirOwnView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Width 100, height 200 and text size 20 split the same five lines into three pages. Page
        // 1 is drawn into a bitmap as tall as the page, 200 px.
        NewsContentAdapter adapter = new NewsContentAdapter(activity, 100, 200, 20, fiveImageLines());
        assertEquals(3, adapter.getCount());
        ImageView second = (ImageView) adapter.instantiateItem(new FrameLayout(activity), 1);
        assertEquals(200, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void aFailedRequestHidesTheProgressToastsAndTheSamePageIsAskedForAgain() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.list_load_error);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsAdapter adapter = (NewsAdapter) ((GridView) main.findViewById(R.id.news_grid)).getAdapter();
        until(() -> adapter.getCount() == 20);
        // The news list is fragment 2; onLoadMore.refresh asks for the next page.
        NewsFragment fragment = (NewsFragment) main.getSupportFragmentManager().getFragments().get(2);
        offline(() -> {
            fragment.onLoadMore.refresh(); // page 2
            until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            // A second MainActivity built offline fails its first page too, and its progress view
            // must end up hidden.
            View progress = Robolectric.buildActivity(MainActivity.class).setup().get()
                    .getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.progress);
            until(() -> progress.getVisibility() == View.GONE); // page 1 of a new list
        });
        // Back online, page 2 is asked for again: 25 entries, with 170301021 at index 20, the
        // first entry of page 2.
        fragment.onLoadMore.refresh(); // page 2 again
        until(() -> adapter.getCount() == 25);
        assertEquals("170301021", adapter.getNewsBeans().get(20).getNewsId());
    }
}
