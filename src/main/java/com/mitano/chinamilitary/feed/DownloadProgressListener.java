package com.mitano.chinamilitary.feed;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.MagazineStatus;
import com.mitano.chinamilitary.net.DownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Drives the grid's download indicator for the queue entry at downloadIndex.
 */
class DownloadProgressListener extends DownloadListener {

  final MagazineFragment owner;

  DownloadProgressListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    super.pending(task, soFarBytes, totalBytes);
    // Page 0 shows the pre-download text with the surrounding view visible. Later pages hide it
    // and show a page counter.
    if (owner.downloadQueue.get(owner.downloadIndex).getCurrentDownloadPage() == 0) {
      owner.gridAdapter.setAroundViewVis(true);
      owner.gridAdapter.setDownloadText(owner.activity.getResources().getString(R.string.pre_download));
      owner.gridAdapter.notifyDataSetChanged();
    } else {
      owner.gridAdapter.setAroundViewVis(false);
      if (owner.pagesBeanList != null) {
        // The counter is one-based: current page 2 of a 10-page list reads as page 3 of 10.
        owner.gridAdapter.setDownloadText("正在下载第" +
            (owner.downloadQueue.get(owner.downloadIndex).getCurrentDownloadPage() + 1) + "页," +
            "共" +
            owner.pagesBeanList.size() + "页");
        owner.gridAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    super.progress(task, soFarBytes, totalBytes);
    // The percentage truncates toward zero, so 512 of 2048 bytes gives 25. Without a known total
    // (0, or -1 for a chunked response) no percentage is shown.
    if (owner.isAdded() && totalBytes > 0) {
      owner.gridAdapter.setDownloadProgress((int)((double)soFarBytes / totalBytes * 100d));
      owner.gridAdapter.notifyDataSetChanged();
    }
  }

  @Override protected void completed(BaseDownloadTask task) {
    super.completed(task);
    // Extraction runs on a new thread, not on the thread delivering this callback.
    new Thread(new DownloadFinishedRunnable(this)).start();
  }

  @Override protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    super.paused(task, soFarBytes, totalBytes);
  }

  @Override protected void error(BaseDownloadTask task, Throwable e) {
    super.error(task, e);
    // On error or warning, the grid status returns to Normal while its queue entry stays
    // in place.
    owner.magazineDetailList.get(owner.downloadQueue.get(owner.downloadIndex).getPosInList())
        .setMagazineStatus(MagazineStatus.Normal);
  }

  @Override protected void warn(BaseDownloadTask task) {
    super.warn(task);
    owner.magazineDetailList.get(owner.downloadQueue.get(owner.downloadIndex).getPosInList())
        .setMagazineStatus(MagazineStatus.Normal);
  }
}
