/*
 * Runs the home screen: a four-page pager tied to an indicator, a periodic cache clear, and a
 * background pass that records fully downloaded magazine issues. onCreate requests storage
 * permission, builds the pager, checks the stored clear time and starts syncMagazines on a new
 * thread. syncMagazines scans the cache folder for issue folders and checks each one's page
 * folders against the page table in its issue.sqlite3. For complete issues it fetches the issue
 * detail and saves it as a MyBookBean. Left and right keys move the pager, and the app exits only
 * on a second back press within two seconds.
 */
package com.mitano.chinamilitary.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.adapter.MainViewPagerAdapter;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.databinding.MainBinding;
import com.mitano.chinamilitary.net.StringRequest;
import com.mitano.chinamilitary.util.BeanConverter;
import com.mitano.chinamilitary.util.CacheCleaner;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.FolderDeleter;
import com.mitano.chinamilitary.util.PermissionHelper;
import com.mitano.chinamilitary.util.PreferenceUtils;
import com.mitano.chinamilitary.util.StreamUtils;
import com.mitano.chinamilitary.util.ToastUtils;
import com.mitano.chinamilitary.util.ZipUtils;
import com.mitano.chinamilitary.xmlparser.MagazineDetailXmlParser;
import com.liulishuo.filedownloader.FileDownloader;

import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Time of the last back press that showed the exit tip. It starts at 0, so the first press
     * always shows the tip.
     */
    private long lastBackTime = 0;
    private MainBinding binding;
    MainViewPagerAdapter pagerAdapter;

    /**
     * Tracks the selected pager position for the left and right key handling in onKeyDown.
     */
    int currentPage = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Position 3 is the last of the four pages; its download tip is refreshed each time it
            // is selected.
            if (pagerAdapter != null && position == 3) {
                pagerAdapter.refreshDownloadTip();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        PermissionHelper.requestStoragePermission(this);

        ViewPager viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments();
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four pages alive, so switching pages does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        binding.indicator.setViewPager(viewPager);
        // The listener is registered through the indicator rather than directly on the pager.
        binding.indicator.setOnPageChangeListener(pageChangeListener);

        // On first launch the clear time is only recorded. Afterwards the cache is cleared once
        // the whole days since then exceed 6. For example, 7.5 days is 648000000 ms, which divides
        // by 86400000 to 7 and clears; 6.9 days gives 6 and does not.
        if (PreferenceUtils.getLong(this, "lastClearTime", 0) == 0) {
            PreferenceUtils.putLong(this, "lastClearTime", System.currentTimeMillis());
        }
        else {
            if ((System.currentTimeMillis() - PreferenceUtils.getLong(this, "lastClearTime", 0)) / (24 * 60 * 60 * 1000) > 6) {
                CacheCleaner.clearCache(this);
            }
        }
        // The scan is started off the main thread; inside syncMagazines the work is also placed on
        // the io scheduler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncMagazines();
            }
        }).start();
    }

    /**
     * registers every fully downloaded magazine in the local database,
     * removes its leftover page archives and deletes the old storage folder
     */
    final void syncMagazines() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty cache path means there is no external storage. The scan is skipped and
                // "sdNotExist" is emitted instead.
                String cachePath = ZipUtils.getInstance().getExternalCachePath();
                if (!TextUtils.isEmpty(cachePath)) {
                    // Each child of this folder is treated as one issue, with its pages in
                    // numbered subfolders and its page table in 0/issue.sqlite3.
                    File magazineDir = new File(cachePath + "/" + "ChinaMilitary");
                    if (!magazineDir.exists()) {
                        magazineDir.mkdirs();
                    }

                    try {
                        // listFiles() returns null for an unreadable or non-directory entry. Such
                        // an entry in the folder is skipped; an unreadable folder lands in the
                        // catch below.
                        if (magazineDir.listFiles().length > 0) {
                            for (File subDir : magazineDir.listFiles()) {
                                // Empty subfolders, and entries whose listing returns null, are
                                // skipped without opening a database.
                                if (subDir.listFiles() != null && subDir.listFiles().length > 0) {
                                    String issueDbPath = ZipUtils.getInstance().getExternalCachePath() + "/" + "ChinaMilitary/" + subDir.getName() + "/0/issue.sqlite3";
                                    if (new File(issueDbPath).exists()) {
                                        // The database is opened from the issue's own 0 folder and
                                        // is closed on both paths below before the scan moves on.
                                        DbManager db = x.getDb(new DbManager.DaoConfig()
                                                        .setDbName("issue.sqlite3")
                                                        .setDbDir(new File(ZipUtils.getInstance().getExternalCachePath() + "/" + "ChinaMilitary/" + subDir.getName() + "/0/"))
                                                        .setDbOpenListener(new DbManager.DbOpenListener() {
                                                            @Override
                                                            public void onDbOpened(DbManager db) {
                                                                // enable Write-Ahead Logging
                                                                db.getDatabase().enableWriteAheadLogging();
                                                            }
                                                        })
                                        );
                                        List<PagesBean> pagesBeanList = null;
                                        try {
                                            pagesBeanList = db.findAll(PagesBean.class);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        if (pagesBeanList == null) {
                                            // This db is closed and the scan goes on with the
                                            // next folder.
                                            db.close();
                                            continue;
                                        }

                                        // totalPages ends as the pageNo of the last row findAll
                                        // returns, not the largest one. With rows numbered 0 to 9
                                        // in that order it is 9.
                                        Iterator<PagesBean> pagesBeanIterator = pagesBeanList.iterator();
                                        int totalPages = 0;
                                        while (pagesBeanIterator.hasNext()) {
                                            totalPages = pagesBeanIterator.next().getPageNo();
                                        }
                                        db.close();

                                        // A table whose last page number is 0 or below is not
                                        // checked further.
                                        if (totalPages > 0) {
                                            boolean downloaded = true;
                                            // Page folders 0 through totalPages must all exist, so
                                            // totalPages 9 needs ten folders. Each folder found
                                            // before the first missing one has its matching .zip
                                            // removed, even when the issue then proves incomplete.
                                            for (int i = 0; i <= totalPages; i++) {
                                                File pageDir = new File(subDir.getAbsolutePath() + "/" + i );
                                                if (!pageDir.exists()) {
                                                    downloaded = false;
                                                    break;
                                                }
                                                else {
                                                    new File(subDir.getAbsolutePath() + "/" + i + ".zip").delete();
                                                }
                                            }

                                            // The folder name must be longer than four characters;
                                            // the characters after the first four are sent as the
                                            // issue id.
                                            if (downloaded && subDir.getName().length() > 4) {
                                                // get magazine detail with magazine id
                                                AppController.getInstance().addRequest(new StringRequest(
                                                        Request.Method.GET,
                                                        "http://books.example/user/IssueAction.do?processID=getIssues&magcode=m001&issueid=" + (subDir.getName().substring(4)),
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                saveIssue(response);
                                                            }

                                                            // Parses the returned XML into a MagazineDetailBean
                                                            // and stores it as a MyBookBean. Any existing row
                                                            // with the same issueId is deleted first, so
                                                            // repeated scans keep one row per issue. A parse or
                                                            // database exception is printed and nothing further
                                                            // is saved.
                                                            public void saveIssue(String xmlString) {
                                                                try {
                                                                    InputStream inputStream = StreamUtils.getInstance().stringToStream(xmlString);
                                                                    MagazineDetailBean magazine = MagazineDetailXmlParser.getInstance().parseMagazineDetail(inputStream);
                                                                    if (DatabaseManager.getInstance().exists(MyBookBean.class,
                                                                            "issueId", "=", magazine.getIssueId())) {
                                                                        DatabaseManager.getInstance().deleteWhere(MyBookBean.class,
                                                                                "issueId", "=", magazine.getIssueId());
                                                                    }
                                                                    DatabaseManager.getInstance().save(BeanConverter.toMyBook(magazine));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            // A failed detail request is ignored, and nothing is
                                                            // stored for that issue in this pass.
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {

                                                            }
                                                        }, null
                                                ));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        // Any exception here, including one from an unreadable top folder, ends
                        // the rest of the scan. Detail requests already queued still run.
                        e.printStackTrace();
                    }
                }
                else {
                    subscriber.onNext("sdNotExist");
                }
                // The old storage folder is deleted whether or not the cache path was available.
                String storagePath = ZipUtils.getInstance().getExternalStoragePath();
                if (!TextUtils.isEmpty(storagePath)) {
                    File magazineDir = new File(storagePath + "/" + "ChinaMilitary");
                    if (magazineDir.exists()) {
                        FolderDeleter.getInstance().deleteFolder(magazineDir);
                    }
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Completion and errors are not acted on; only the emitted value matters.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        showSdError(s);
                    }

                    // Only "sdNotExist" is emitted above, and it shows the storage warning on the
                    // main thread.
                    public void showSdError(String s) {
                        if (s.equals("sdNotExist")) {
                            ToastUtils.showToast(MainActivity.this, R.string.sd_not_exist);
                        }
                    }
                });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A first press, or one more than 2000 ms after the last tip, only shows the tip
                // and restarts the window. A second press within 2000 ms pauses all downloads,
                // unbinds the download service, reports the process end to analytics and ends the
                // process.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    ToastUtils.showToast(this, R.string.exit_tip);
                    lastBackTime = System.currentTimeMillis();
                }
                else {
                    FileDownloader.getImpl().pauseAll();
                    FileDownloader.getImpl().unBindService();
                    com.analytics.agent.Analytics.onProcessEnd(this);
                    finish();
                    System.exit(0);
                }
                // Back is always consumed here and never reaches the default handling.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Moves one page left or right within 0 to 3, and only while
                // binding.indicator.hasFocus() is true.
                if (binding.indicator.hasFocus() && currentPage != 0) {
                    binding.indicator.setCurrentItem(currentPage - 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right stops at page 3, the last of the four pages.
                if (binding.indicator.hasFocus() && currentPage != 3) {
                    binding.indicator.setCurrentItem(currentPage + 1);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                ToastUtils.showToast(this, R.string.menu_tip);
                break;
        }
        // Left, right, menu and any other keys still go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
