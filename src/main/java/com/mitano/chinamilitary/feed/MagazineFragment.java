/*
 * Lists magazine issues in a grid and downloads a chosen issue as numbered zip files, one page at
 * a time. loadMagazines fetches the magazines and loadIssues fetches the issues of
 * magazines[currentIndex], each handing its reply to a separate listener object built around this
 * fragment; initGrid draws magazineDetailList. Tapping an issue opens the reader once its
 * 0/issue.sqlite3 exists, and otherwise appends it to downloadQueue. Only the entry at
 * downloadIndex downloads, guarded by downloadStarted, and loadDatabase(false) reads its database,
 * moves its page on and starts the next file.
 */
package com.mitano.chinamilitary.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.MagazineActivity;
import com.mitano.chinamilitary.adapter.MagazineGridAdapter;
import com.mitano.chinamilitary.bean.ColumnsBean;
import com.mitano.chinamilitary.bean.DownloadInfo;
import com.mitano.chinamilitary.bean.MagazineBean;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.bean.MagazineStatus;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.config.ActionNames;
import com.mitano.chinamilitary.databinding.BookstoreBinding;
import com.mitano.chinamilitary.net.DownloadListener;
import com.mitano.chinamilitary.net.StringRequest;
import com.mitano.chinamilitary.util.BeanConverter;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.FolderDeleter;
import com.mitano.chinamilitary.util.ToastUtils;
import com.mitano.chinamilitary.util.UnzipCallback;
import com.mitano.chinamilitary.util.ZipUtils;
import com.mitano.chinamilitary.xmlparser.MagazineListXmlParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class MagazineFragment extends TrackedFragment implements AdapterView.OnItemClickListener {
    /**
     * Folder of the issue whose download chain was last started; it is created if missing.
     */
    private File magazineDir;

    public static MagazineFragment newInstance() {
        return new MagazineFragment();
    }

    private BookstoreBinding binding;

    Activity activity;
    MagazineListXmlParser listParser;
    MagazineGridAdapter gridAdapter;

    /**
     * 目录文件列表
     */
    private List<ColumnsBean> columnsBeanList;
    /**
     * 页码文件列表
     */
    List<PagesBean> pagesBeanList;
    /**
     * 从服务器获取的杂志类
     */
    List<MagazineBean> magazines;
    /**
     * Index into magazines of the magazine whose issues loadIssues requests; 0 picks the first.
     */
    int currentIndex = 0;
    /**
     * Issues shown by the grid; the adapter gets this same list, so status changes made here
     * appear after notifyDataSetChanged.
     */
    List<MagazineDetailBean> magazineDetailList;
    /**
     * Issue last tapped; buildDbConfig(true) reads its database folder.
     */
    private MagazineDetailBean selectedDetail;
    /**
     * Issues waiting to download, in tap order; an entry's position sets its status: 0
     * Downloading, 1 WillDownload, later ones QueueUp.
     */
    List<DownloadInfo> downloadQueue;
    /**
     * Set when a download chain starts, so later taps only queue instead of starting a parallel
     * download.
     */
    boolean downloadStarted = false;
    /**
     * Index of the queue entry whose pages startDownload fetches and loadDatabase(false) advances.
     */
    int downloadIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        magazineDetailList = new ArrayList<>();
        downloadQueue = new ArrayList<>();
        // Field initializers run before onCreate, so unzipCallback is already built when it is
        // registered with the shared ZipUtils instance.
        ZipUtils.getInstance().setListener(unzipCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BookstoreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before any click can arrive; toasts, analytics and resource lookups all read it.
        activity = getActivity();
        binding.gridView.setOnItemClickListener(this);

        loadMagazines();

    }

    /**
     * 获取杂志列表
     */
    final void loadMagazines() {
        // The current time in the date parameter gives each request a distinct URL.
        StringRequest request = new StringRequest(Request.Method.GET, "http://magazines.example/user/IssueAction.do?processID=getUserIssues&magazineId=1&username=TvOrPad&date=" + System.currentTimeMillis(), new MagazineListListener(this), new MagazineListErrorListener(this), null);
        AppController.getInstance().addRequest(request);
    }

    /**
     * 获取杂志下载列表
     */
    final void loadIssues() {
        // Skips the request when no magazines were loaded; otherwise asks for the issue list of
        // the magazine at currentIndex.
        if (magazines != null && magazines.size() > 0) {
            StringRequest request = new StringRequest(Request.Method.GET, "http://magazines.example/user/IssueAction.do?processID=getIssues&magcode=m001&issueid=" + String.valueOf(magazines.get(currentIndex).getIssueId()), new MagazineDetailListener(this), new MagazineDetailErrorListener(this), null);

            AppController.getInstance().addRequest(request);
        }
    }

    /**
     * 获取杂志下载列表后
     */
    final void initGrid() {
        // Hides the loading indicator, then builds the adapter over magazineDetailList.
        binding.progress.setVisibility(View.GONE);

        //绘制列表
        gridAdapter = new MagazineGridAdapter(getActivity(), magazineDetailList);
        binding.gridView.setAdapter(gridAdapter);

        // Needs gridAdapter, which the lines above have just set; without it
        // refreshDownloadedState does nothing.
        refreshDownloadedState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Stored first because loadDatabase(true) resolves the database folder from it.
        selectedDetail = magazineDetailList.get(position);
        // An issue counts as downloaded once its 0/issue.sqlite3 file exists, even if later pages
        // are still missing.
        if (isIssueDownloaded(position)) {
            //已经下载的杂志
            com.analytics.agent.Analytics.onEvent(activity, ActionNames.readMagazineAction, magazineDetailList.get(position).getYear() + "年" + magazineDetailList.get(position).getProductName());
            //还是要读取数据库，但是当前页码可以根据下载情况显示了
            loadDatabase(true);
            //启动断点续传
            resumeDownload(position);

            // Both lists are null when reading the database failed, and then the reader is not
            // opened.
            if (columnsBeanList != null && pagesBeanList != null) {
                Intent intent = new Intent(getActivity(), MagazineActivity.class);
                intent.putExtra("columns", columnsBeanList.toArray());
                intent.putExtra("pages", pagesBeanList.toArray());
                intent.putExtra("MagazinePath", ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazineDetailList.get(position).getIssuecode() + "/");
                startActivity(intent);
            }
        } else {
            // Only issues in Normal status can be queued; a tap on an issue with any other status
            // does nothing here.
            if (magazineDetailList.get(position).getMagazineStatus() == MagazineStatus.Normal) {
                //还没下载的杂志
                boolean alreadyExist = false;
                // Duplicate check by issueId across the whole queue.
                for (int i = 0; i < downloadQueue.size(); i++) {
                    if (magazineDetailList.get(position).getIssueId() == downloadQueue.get(i).getMagazineDetailBean().getIssueId()) {
                        alreadyExist = true;
                    }
                }
                if (!alreadyExist) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setMagazineDetailBean(magazineDetailList.get(position));
                    downloadInfo.setPosInList(position);
                    downloadQueue.add(downloadInfo);

                    // Status follows the queue length after the add: the first entry downloads,
                    // the second waits next, and a third tap gives size 3 and QueueUp.
                    if (downloadQueue.size() == 2) {
                        magazineDetailList.get(position).setMagazineStatus(MagazineStatus.WillDownload);
                    } else if (downloadQueue.size() == 1) {
                        magazineDetailList.get(position).setMagazineStatus(MagazineStatus.Downloading);
                    } else {
                        magazineDetailList.get(position).setMagazineStatus(MagazineStatus.QueueUp);
                    }
                }

                // Starts the entry at downloadIndex, which need not be the issue just tapped.
                if (!downloadStarted) { //启动下载
                    com.analytics.agent.Analytics.onEvent(activity, ActionNames.downloadMagazineAction, downloadQueue.get(downloadIndex).getMagazineDetailBean().getYear() + "年" + downloadQueue.get(downloadIndex).getMagazineDetailBean().getProductName());
                    downloadStarted = true;
                    magazineDir = new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + downloadQueue.get(downloadIndex).getMagazineDetailBean().getIssuecode());
                    if (!magazineDir.exists()) { //文件夹不存在，新建
                        magazineDir.mkdirs();
                    }

                    gridAdapter.setDownloadText(activity.getResources().getText(R.string.starting_to_load).toString());
                    gridAdapter.setAroundViewVis(true);

                    // A fresh download begins with page 0.
                    downloadQueue.get(downloadIndex).setCurrentDownloadPage(0);
                    startDownload();

                    // Passes the grid position of the downloading entry to the adapter.
                    gridAdapter.setClickPos(downloadQueue.get(downloadIndex).getPosInList());
                }
                // Redraws so the new status shows even when no download was started.
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 开始下载杂志zip包
     */
    final void startDownload() {
        // An empty queue means nothing is left to fetch, which is reported as complete.
        if (downloadQueue.size() > 0) {
            // Example: issueId 57 at page 3 fetches .../m001/57/3.zip into
            // <cache>/ChinaMilitary/<issuecode>/3.zip; the id returned by start() is kept on the
            // queue entry.
            int currentId = buildDownloadTask(
                    "http://magazines.example/magazines/m001/" + downloadQueue.get(downloadIndex).getMagazineDetailBean().getIssueId() + "/" + downloadQueue.get(downloadIndex).getCurrentDownloadPage() + ".zip",
                    ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + downloadQueue.get(downloadIndex).getMagazineDetailBean().getIssuecode() + "/" + downloadQueue.get(downloadIndex).getCurrentDownloadPage() + ".zip").start();
            downloadQueue.get(downloadIndex).setCurrentDownloadId(currentId);
        } else {
            ToastUtils.showToast(activity, R.string.download_complete);
        }
    }

    /**
     * 下载文件信息配置
     */
    private BaseDownloadTask buildDownloadTask(String url, String path) {
        // Each task reports progress at most 300 times and sends its events to the shared
        // downloadCallback.
        return FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setCallbackProgressTimes(300) //回调进度
                .setListener(downloadCallback);
    }

    /**
     * Shared by every task that buildDownloadTask creates, and constructed with this fragment.
     */
    private DownloadListener downloadCallback = new DownloadProgressListener(this);

    /**
     * zip文件解压后的回调
     */
    private UnzipCallback unzipCallback = new UnzipCompleteCallback(this);

    /**
     * 读取zip包下的数据库
     */
    final void loadDatabase(boolean isSelectedDetail) {
        // Opens the database chosen by buildDbConfig for one read and closes it in finally, even
        // after a failed read.
        DbManager db = x.getDb(buildDbConfig(isSelectedDetail));
        try {
            columnsBeanList = db.findAll(ColumnsBean.class);
            pagesBeanList = db.findAll(PagesBean.class);

            // The false case belongs to the download chain: the current entry moves one page on,
            // e.g. page 0 becomes 1, and 1.zip is requested.
            if (!isSelectedDetail) {
                downloadQueue.get(downloadIndex).setCurrentDownloadPage(downloadQueue.get(downloadIndex).getCurrentDownloadPage() + 1);
                startDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Lists of another issue must not stay behind
            columnsBeanList = null;
            pagesBeanList = null;
        } finally {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取0文件夹下数据库的路径配置
     */
    private DbManager.DaoConfig buildDbConfig(boolean isSelectedDetail) {
        // true reads the tapped issue's folder and false the folder of the queue entry at
        // downloadIndex; both use the 0 subfolder and issue.sqlite3.
        String dbPath;
        if (isSelectedDetail) {
            dbPath = ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + selectedDetail.getIssuecode() + "/0/";
        } else {
            dbPath = ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + downloadQueue.get(downloadIndex).getMagazineDetailBean().getIssuecode() + "/0/";
        }
        return new DbManager.DaoConfig()
                .setDbName("issue.sqlite3")
                .setDbDir(new File(dbPath))
                .setDbOpenListener(new DatabaseOpenListener(this));
    }

    /**
     * Resolves both paths canonically, so .. segments and links are followed, and requires the
     * issue folder to sit strictly below the base. An issuecode of ../x gives false, as does an
     * empty one, which resolves to the base itself, and so does an IOException.
     */
    boolean isInsideMagazineFolder(String issuecode) {
        try {
            File base = new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/").getCanonicalFile();
            File dir = new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + issuecode).getCanonicalFile();
            return dir.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isIssueDownloaded(int posInList) {
        String databasePath = ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazineDetailList.get(posInList).getIssuecode() + "/0/issue.sqlite3";
        File file = new File(databasePath);
        return file.exists();
    }

    /**
     * 断点续传
     */
    private void resumeDownload(int posInList) {
        // Called only from onItemClick after isIssueDownloaded found the database inside this
        // folder, so listFiles reads an existing directory.
        String filePath = ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazineDetailList.get(posInList).getIssuecode() + "/";
        File magazineFolder = new File(filePath);

        int maxNumber = 0;//当前下载的最大页码
        File[] files = magazineFolder.listFiles();
        for (File file : files) {
            try {
                String tempFileName = file.getName();
                // Zip names are cut at the first dot, so 12.zip becomes 12; folder names such as 0
                // stay whole.
                if (tempFileName.contains("zip")) {
                    tempFileName = tempFileName.substring(0, tempFileName.indexOf("."));
                }

                // With a queue, only pages beyond the current entry's page count: a current page
                // of 4 with files 0 to 7 gives 7. Without a queue, the highest number on disk is
                // taken.
                if (downloadQueue.size() > 0) {
                    if (Integer.parseInt(tempFileName) > downloadQueue.get(downloadIndex).getCurrentDownloadPage()) {
                        maxNumber = Math.max(maxNumber, Integer.parseInt(tempFileName));
                    }
                } else {
                    maxNumber = Math.max(maxNumber, Integer.parseInt(tempFileName));
                }
            } catch (Exception e) {
                // Any name that is not a number fails parseInt, and that file or folder is
                // deleted.
                FolderDeleter.getInstance().deleteFolder(file);
                e.printStackTrace();
            }
        }
        // Resets every queued issue's status from its position in the queue.
        if (downloadQueue.size() > 0) {
            for (int i = 0; i < downloadQueue.size(); i++) {
                switch (i) {
                    case 0:
                        magazineDetailList.get(downloadQueue.get(i).getPosInList()).setMagazineStatus(MagazineStatus.Downloading);
                        break;
                    case 1:
                        magazineDetailList.get(downloadQueue.get(i).getPosInList()).setMagazineStatus(MagazineStatus.WillDownload);
                        break;
                    default:
                        magazineDetailList.get(downloadQueue.get(i).getPosInList()).setMagazineStatus(MagazineStatus.QueueUp);
                        break;
                }
            }
        }

        //启动断点续传
        if (pagesBeanList != null && maxNumber < pagesBeanList.size() - 1) {
            boolean alreadyExist = false;
            for (int i = 0; i < downloadQueue.size(); i++) {
                if (magazineDetailList.get(posInList).getIssueId() == downloadQueue.get(i).getMagazineDetailBean().getIssueId()) {
                    alreadyExist = true;
                }
            }
            if (!alreadyExist) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setMagazineDetailBean(magazineDetailList.get(posInList));
                downloadInfo.setPosInList(posInList);
                // Resumes at maxNumber itself, so that page is fetched again.
                downloadInfo.setCurrentDownloadPage(maxNumber);
                downloadQueue.add(downloadInfo);
            }
            // Same start sequence as in onItemClick, but the entry keeps its page instead of being
            // reset to 0.
            if (!downloadStarted) {
                com.analytics.agent.Analytics.onEvent(activity, ActionNames.downloadMagazineAction, magazineDetailList.get(posInList).getYear() + "年" + magazineDetailList.get(posInList).getProductName());
                downloadStarted = true;
                magazineDir = new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazineDetailList.get(posInList).getIssuecode());
                if (!magazineDir.exists()) { //文件夹不存在，新建
                    magazineDir.mkdirs();
                }

                gridAdapter.setDownloadText(activity.getResources().getText(R.string.starting_to_load).toString());
                gridAdapter.setAroundViewVis(true);
                startDownload();

                gridAdapter.setClickPos(downloadQueue.get(downloadIndex).getPosInList());
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新下载数据
     * 需要此处确认哪些杂志已经下载
     */
    public void refreshDownloadedState() {
        // Does nothing until initGrid has built the adapter.
        if (gridAdapter != null) {
            // Downloaded books come from the app database and are converted to detail beans so
            // they can be compared with the grid.
            List<MyBookBean> downloadedBook = DatabaseManager.getInstance().findAll(MyBookBean.class);
            List<MagazineDetailBean> downloadedMagazines = BeanConverter.toMagazineDetailList(downloadedBook);

            //每次都无条件刷新
            for (int i = 0; i < magazineDetailList.size(); i++) {
                magazineDetailList.get(i).setDownloaded(false);
            }

            if (downloadedMagazines.size() > 0) {
                for (int i = 0; i < magazineDetailList.size(); i++) {
                    for (MagazineDetailBean downloadedMagazine : downloadedMagazines) {
                        // Matches on issuecode, comparing each grid issue with every downloaded
                        // one.
                        if (magazineDetailList.get(i).getIssuecode().equals(downloadedMagazine.getIssuecode())) {
                            magazineDetailList.get(i).setDownloaded(true);
                        }
                    }
                }
            }

            gridAdapter.notifyDataSetChanged();
        }
    }

}
