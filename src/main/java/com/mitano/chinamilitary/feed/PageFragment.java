/*
 * Renders one magazine page from files unpacked under magazinePath + pageNo + "/" + pageNo: a
 * landscape background, then overlays described by the page's xml config, such as video, HTML text
 * in WebViews, scrolling images, switchable backgrounds and video buttons. onViewCreated calls
 * init, which builds the content once the page directory exists and re-posts itself every 10
 * seconds until ViewXmlParser has produced viewBean. Afterwards playVideo, stopVideo and onKeyDown
 * act on that content from outside, and the fragment listens to its own ObservableScrollView to
 * move images. viewBean, imageViews, videoView and selectedIndex are shared between loading and
 * these callbacks.
 */
package com.mitano.chinamilitary.feed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.analytics.agent.Analytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.bean.View.ViewBean;
import com.mitano.chinamilitary.bean.View.ViewButtonBean;
import com.mitano.chinamilitary.bean.View.ViewImageBean;
import com.mitano.chinamilitary.bean.View.ViewTextBean;
import com.mitano.chinamilitary.databinding.FragmentMagazineBinding;
import com.mitano.chinamilitary.util.ScreenAdapter;
import com.mitano.chinamilitary.util.StreamUtils;
import com.mitano.chinamilitary.widget.ObservableScrollView;
import com.mitano.chinamilitary.widget.OnScrollListener;
import com.mitano.chinamilitary.widget.PagerScrollView;
import com.mitano.chinamilitary.xmlparser.ViewXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment implements OnScrollListener {
    private Context context;
    private FragmentMagazineBinding binding;
    private PagesBean pageBean;
    private String magazinePath;
    private ImageView backgroundImage;
    private WebView webView;
    /**
     * Shared scratch holder: each overlay and each scroll update assigns a new instance just
     * before handing it to a view.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Created by the video block and, when both apply, replaced by the button block; playVideo,
     * stopVideo and onKeyDown act on whichever was assigned last.
     */
    VideoView videoView;
    private ViewBean viewBean;
    /**
     * Holds either the scroll block's "y" images or the button images, whichever block ran last;
     * onScrollChanged and onKeyDown both index into it.
     */
    private List<ImageView> imageViews;
    /**
     * Position in the switch list or the button list; starts at 0 and onKeyDown keeps it within
     * the list's bounds.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Arguments must carry "page" and "magazinePath"; every file path below is magazinePath
        // followed by pageNo, a slash and pageNo again, so magazinePath needs its trailing
        // separator.
        pageBean = (PagesBean) getArguments().getSerializable("page");
        magazinePath = getArguments().getString("magazinePath");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMagazineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.page_text)).setText(pageBean.getThumb_text());
        // The background gets a 4:3 width from the screen height and full height; a
        // 1080-pixel-high screen gives a 1440-pixel-wide image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppController.getInstance().getScreenHeight()*4/3, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundImage = view.findViewById(R.id.backgroundImage);
        backgroundImage.setLayoutParams(params);
        // Runs after backgroundImage is set up, because loadPageContent loads straight into it.
        init();
    }

    /**
     * Content is built only once the page directory exists. Until its xml config has been read,
     * this re-posts itself every 10 seconds on the calling thread's looper, with no retry limit,
     * for as long as the fragment is added.
     */
    final void init() {
        // Each attempt with the directory present reloads landscape.jpg; if no xml is found or
        // parsing throws, viewBean stays null and the retry below is scheduled again.
        if (isPageDownloaded()) {
            loadPageContent();
        }
        if (viewBean == null) {
            // Retry until the page has been unpacked
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            // The isAdded check is what ends the chain once the fragment is
                            // removed; without it retries would keep running against a detached
                            // view.
                            if (isAdded()) init();
                        }
                    }, 10000);
        }
    }

    @SuppressWarnings("deprecation")
    private void loadPageContent() {
        // landscape.jpg is drawn first as the default; a configured background or a switch image
        // later replaces it in the same ImageView.
        Glide.with(AppController.getInstance()).load(resolveResourcePath("landscape.jpg")).diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
        // With no xml config, only the default background is shown, and init tries again.
        File configFile = findConfigFile();
        if (configFile != null) {
            try {
                // The stream is closed in finally before the parsed bean is used, so a parse error
                // still releases the file; any exception from here on skips the remaining
                // overlays.
                FileInputStream fis = new FileInputStream(configFile);
                try {
                    viewBean = ViewXmlParser.getInstance().parseView(fis);
                } finally {
                    fis.close();
                }
                if (!TextUtils.isEmpty(viewBean.getBackground())) {
                    Glide.with(AppController.getInstance()).load(resolveResourcePath(viewBean.getBackground())).diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
                }
                // The video path uses the raw file name rather than resolveResourcePath, so no @2x
                // variant is looked up.
                if(viewBean.isHasVideo()){
                    videoView = new VideoView(context);
                    Uri uri = Uri.parse(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewBean.getViewBaseBean().getFileName());
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
                    {
                        public void onPrepared(MediaPlayer mp)
                        {
                            // Looping is set and playback paused once prepared, so the clip holds
                            // still until playVideo starts it.
                            mp.setLooping(true);
                            videoView.pause();
                        }

                    });

                    // The video is placed at the base bean's x/y inside the container through
                    // margins, with width and height taken unscaled from the xml.
                    layoutParams = new RelativeLayout.LayoutParams(viewBean.getViewBaseBean().getWidth(), viewBean.getViewBaseBean().getHeight());
                    layoutParams.topMargin = viewBean.getViewBaseBean().getY();
                    layoutParams.leftMargin = viewBean.getViewBaseBean().getX();
                    videoView.setLayoutParams(layoutParams);
                    binding.container.addView(videoView);
                }
                if (viewBean.getTextList() != null && viewBean.getTextList().size() > 0) {
                    for(ViewTextBean viewTextBean : viewBean.getTextList()) {
                        webView = new WebView(context);
                        // Initial scale is the screen adapter rate as a percentage: a rate of 1.5
                        // gives 150.
                        webView.setInitialScale((int) (ScreenAdapter.getInstance().getRate() * 100.0));
                        webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        webView.setFocusable(false);
                        layoutParams = new RelativeLayout.LayoutParams(viewTextBean.getWidth(), viewTextBean.getHeight());
                        layoutParams.leftMargin = viewTextBean.getX();
                        layoutParams.topMargin = viewTextBean.getY();
                        File file = new File(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewTextBean.getContent());
                        // Text blocks whose HTML file is missing are skipped; their WebView is
                        // created but never added to the container.
                        if (file.exists()) {
                            // The HTML is read into a string and loaded with about:blank as its
                            // base URL rather than the page folder.
                            webView.loadDataWithBaseURL("about:blank", readDecodedFile(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewTextBean.getContent()), "text/html", "utf-8", null);
                            binding.container.addView(webView, layoutParams);
                        }

                    }
                }
                // Images are built here only when the xml marks the page scrollable and lists at
                // least one image; isPage chooses between a paging scroller that shows every image
                // and an observed scroller that shows only "y" images.
                if(viewBean.getImageList() != null && viewBean.isScroll() && viewBean.getImageList().size() > 0){
                    if(viewBean.getViewScrollBean().isPage()){
                        PagerScrollView pagerScrollView = new PagerScrollView(context);
                        pagerScrollView.setSmoothScrollingEnabled(true);
                        pagerScrollView.setFocusable(true);
                        pagerScrollView.setVerticalScrollBarEnabled(false);

                        // The scroller takes the configured width and fills the container's
                        // height; the inner layout gets the larger content size that is scrolled
                        // through.
                        layoutParams = new RelativeLayout.LayoutParams(viewBean.getViewScrollBean().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.leftMargin = viewBean.getViewScrollBean().getX();
                        layoutParams.topMargin = viewBean.getViewScrollBean().getY();
                        binding.container.addView(pagerScrollView, layoutParams);

                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        layoutParams = new RelativeLayout.LayoutParams(viewBean.getViewScrollBean().getContentWidth(), viewBean.getViewScrollBean().getContentHeight());
                        pagerScrollView.addView(relativeLayout, layoutParams);

                        for(ViewImageBean viewImageBean : viewBean.getImageList()){
                            ImageView imageView = new ImageView(context);
                            // This local layoutParams shadows the field, so the paging loop leaves
                            // the shared field untouched.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewImageBean.getWidth(), viewImageBean.getHeight());
                            layoutParams.leftMargin = viewImageBean.getX();
                            layoutParams.topMargin = viewImageBean.getY();
                            Glide.with(AppController.getInstance()).load(resolveResourcePath(viewImageBean.getFileLocation()))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                            relativeLayout.addView(imageView, layoutParams);
                        }

                    }else{
                        ObservableScrollView observableScrollView = new ObservableScrollView(context);
                        observableScrollView.setSmoothScrollingEnabled(true);
                        // Registering this fragment as the listener is what makes onScrollChanged
                        // fire for this page.
                        observableScrollView.setOnScrollListener(this);

                        layoutParams = new RelativeLayout.LayoutParams(viewBean.getViewScrollBean().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.leftMargin = viewBean.getViewScrollBean().getX();
                        layoutParams.topMargin = viewBean.getViewScrollBean().getY();
                        binding.container.addView(observableScrollView, layoutParams);

                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(viewBean.getViewScrollBean().getContentWidth(), viewBean.getViewScrollBean().getContentHeight()));
                        observableScrollView.addView(relativeLayout);

                        // onScrollChanged pairs the "y" entries of getImageList() with
                        // imageViews in the same order.
                        imageViews = new ArrayList<ImageView>();
                        for(ViewImageBean viewImageBean : viewBean.getImageList()){
                            if("y".equals(viewImageBean.getType())) {
                                ImageView imageView = new ImageView(context);
                                layoutParams = new RelativeLayout.LayoutParams(viewImageBean.getWidth(), viewImageBean.getHeight());
                                layoutParams.leftMargin = viewImageBean.getX();
                                layoutParams.topMargin = viewImageBean.getY();
                                Glide.with(AppController.getInstance()).load(resolveResourcePath(viewImageBean.getFileLocation()))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                                imageView.setLayoutParams(layoutParams);
                                imageViews.add(imageView);
                                relativeLayout.addView(imageView);
                            }

                        }
                    }
                }



                // selectedIndex is still 0 here, because onKeyDown does nothing while viewBean is
                // null, so the first switch entry replaces the background.
                if(viewBean.isSwitchType()){
                    if(viewBean.getHorizontalSwitchList() != null && viewBean.getHorizontalSwitchList().size() > 0) {
                        if (viewBean.getHorizontalSwitchList().get(selectedIndex).getFileName() != null) {
                            Glide.with(AppController.getInstance()).load(resolveResourcePath(viewBean.getHorizontalSwitchList().get(selectedIndex).getFileName())).diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
                        }
                    }
                }

                if(viewBean.isHasButton()){
                    // A new VideoView replaces any created by the video block above and reuses
                    // that block's base-bean geometry; its first clip is the first button's file.
                    videoView = new VideoView(context);
                    Uri uri = Uri.parse(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewBean.getViewButtonBeanList().get(0).getFileName());
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
                    {
                        public void onPrepared(MediaPlayer mp)
                        {
                            mp.setLooping(true);
                            videoView.pause();
                        }

                    });

                    layoutParams = new RelativeLayout.LayoutParams(viewBean.getViewBaseBean().getWidth(), viewBean.getViewBaseBean().getHeight());
                    layoutParams.topMargin = viewBean.getViewBaseBean().getY();
                    layoutParams.leftMargin = viewBean.getViewBaseBean().getX();
                    videoView.setLayoutParams(layoutParams);
                    binding.container.addView(videoView);

                    // One ImageView per button is added in list order, so index i here matches
                    // button i in onKeyDown.
                    imageViews = new ArrayList<ImageView>();
                    for(ViewButtonBean viewButtonBean : viewBean.getViewButtonBeanList()){
                        ImageView imageView = new ImageView(context);
                        layoutParams = new RelativeLayout.LayoutParams(viewButtonBean.getWidth(), viewButtonBean.getHeight());
                        layoutParams.leftMargin = viewButtonBean.getX();
                        layoutParams.topMargin = viewButtonBean.getY();
                        // Button images are loaded by raw name, without the @2x lookup.
                        Glide.with(AppController.getInstance()).load(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewButtonBean.getUnClickImage())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                        imageView.setLayoutParams(layoutParams);
                        imageViews.add(imageView);
                        binding.container.addView(imageView);
                    }
                    // The first button is drawn in its clicked state, matching the initial
                    // selectedIndex of 0.
                    Glide.with(AppController.getInstance()).load(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewBean.getViewButtonBeanList().get(0).getClickImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViews.get(0));
                }
            } catch (Exception e) {
                // If parsing itself failed, viewBean is still null and init retries; a failure
                // after parsing leaves a partly built page that is not retried.
                e.printStackTrace();
            }
        }
    }

    private boolean isPageDownloaded() {
        // Only the directory's existence is tested; its contents are examined later by
        // findConfigFile.
        return new File(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()).exists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView = null;
    }

    // Prefers the "@2x" variant of a resource when it exists
    private String resolveResourcePath(String fileName) {
        String path2x = magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo() + "/" + fileName.replace(".", "@2x.");
        if (!new File(path2x).exists()) {
            return magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + fileName;
        } else {
            return path2x;
        }
    }

    // Returns the last xml file found in the page directory
    private File findConfigFile() {
        File configFile = null;
        File pageDir = new File(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo() + "/");
        File[] files = pageDir.listFiles();
        // A match is any file whose path ends in the three letters "xml"; listFiles gives no fixed
        // order, so with several such files the one kept depends on the listing.
        for (File temp : files) {
            if (temp.isFile() && temp.getPath().substring(temp.getPath().length() - 3).equals("xml")) {
                configFile = temp;
            }
        }
        return configFile;
    }

    private String readDecodedFile(String path) {
        // Stays null if opening or reading throws; the exception is only printed.
        String ret = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                ret = StreamUtils.getInstance().readString(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view opened in onResume under the same key, which is the class's simple
        // name plus the page number, for example "PageFragment:12".
        Analytics.onPageEnd(this.getClass().getSimpleName()+":"+pageBean.getPageNo());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(this.getClass().getSimpleName()+":"+pageBean.getPageNo());
    }

    /**
     * Does nothing when the page built no video; it plays whichever VideoView was created last.
     */
    public void playVideo(){
        if(videoView!=null)
            videoView.start();
    }

    public void stopVideo(){
        if(videoView!=null)
            videoView.stopPlayback();
    }

    // Moves the "y" images at their own vertical rate while scrolling
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The new top is y0 − y·ratioY + y. With y0 = 200, ratioY = 1.5 and scroll y = 100, the
        // top becomes 150; the image is only moved while that value stays at or below |y0|, here
        // 150 ≤ 200.
        if(viewBean.isScroll() && !viewBean.getViewScrollBean().isPage()) {
            // imageViews holds only the "y" images, in list order, so v counts them.
            for (int i = 0, v = 0; i < viewBean.getImageList().size(); i++) {
                if("y".equals(viewBean.getImageList().get(i).getType())) {
                    if (Math.abs(viewBean.getImageList().get(i).getY()) >= (int) (viewBean.getImageList().get(i).getY() - y * viewBean.getImageList().get(i).getRatioY() + y)) {
                        layoutParams = new RelativeLayout.LayoutParams(viewBean.getImageList().get(i).getWidth(), viewBean.getImageList().get(i).getHeight());
                        layoutParams.leftMargin = viewBean.getImageList().get(i).getX();
                        layoutParams.topMargin = (int) (viewBean.getImageList().get(i).getY() - y * viewBean.getImageList().get(i).getRatioY() + y);
                        imageViews.get(v).setLayoutParams(layoutParams);
                    }
                    v++;
                }
            }
        }

    }

    // D-pad up / down step through the switch backgrounds or the video buttons
    public void onKeyDown(int keyCode){
        // Switch pages take priority: a page that is both a switch type and has buttons only steps
        // through the switch list.
        if (viewBean != null && viewBean.isSwitchType()) {
            if(viewBean.getHorizontalSwitchList() != null && viewBean.getHorizontalSwitchList().size() > 0) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    // Up stops at 0 and down at size − 1; any other key code leaves the index
                    // unchanged and just redraws the current entry.
                    if(selectedIndex > 0)
                        selectedIndex--;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    if(selectedIndex < viewBean.getHorizontalSwitchList().size() - 1)
                        selectedIndex++;
                }
                if(viewBean.getHorizontalSwitchList().get(selectedIndex).getFileName() != null) {
                    Glide.with(AppController.getInstance()).load(resolveResourcePath(viewBean.getHorizontalSwitchList().get(selectedIndex).getFileName())).diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
                }
            }
        }else if(viewBean != null && viewBean.isHasButton()) {
            if(viewBean.getViewButtonBeanList() != null && viewBean.getViewButtonBeanList().size() > 0) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    if(selectedIndex > 0)
                        selectedIndex--;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    if(selectedIndex < viewBean.getViewButtonBeanList().size() - 1)
                        selectedIndex++;
                }
                // Images are redrawn and the video switched only when the selected button has all
                // three file names; otherwise the index moves without any visible change.
                if(viewBean.getViewButtonBeanList().get(selectedIndex).getUnClickImage() != null && viewBean.getViewButtonBeanList().get(selectedIndex).getClickImage() != null && viewBean.getViewButtonBeanList().get(selectedIndex).getFileName() !=null) {
                    for (int i = 0; i < viewBean.getViewButtonBeanList().size(); i++) {
                        if (i == selectedIndex) {
                            Glide.with(AppController.getInstance()).load(magazinePath + pageBean.getPageNo() + "/" + pageBean.getPageNo() + "/" + viewBean.getViewButtonBeanList().get(i).getClickImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViews.get(i));
                        } else {
                            Glide.with(AppController.getInstance()).load(magazinePath + pageBean.getPageNo() + "/" + pageBean.getPageNo() + "/" + viewBean.getViewButtonBeanList().get(i).getUnClickImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViews.get(i));
                        }
                    }
                    // Stops the current clip and reuses the same VideoView for the selected
                    // button's file.
                    videoView.stopPlayback();
                    Uri uri = Uri.parse(magazinePath + pageBean.getPageNo() + "/" +pageBean.getPageNo()+ "/" + viewBean.getViewButtonBeanList().get(selectedIndex).getFileName());
                    videoView.setVideoURI(uri);
                    videoView.start();
                }
            }
        }

    }

}
