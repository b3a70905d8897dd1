/*
 * Moves the magazine download forward after each archive is unzipped, working on the owner's queue
 * entry at downloadIndex. After page 0 it calls loadDatabase(false), and after a middle page it
 * increments the page number and calls startDownload. After the last page it records the issue as
 * a book, refreshes the grid on the UI thread, removes the entry and starts the next queued
 * magazine. A missing or empty page list shows a failure toast and restarts that magazine from
 * page 0.
 */
package com.mitano.chinamilitary.feed;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.MagazineStatus;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.util.BeanConverter;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.UnzipCallback;

class UnzipCompleteCallback implements UnzipCallback {

  final MagazineFragment owner;

  UnzipCompleteCallback(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    if (owner.downloadQueue.get(owner.downloadIndex).getCurrentDownloadPage() == 0) {
      owner.loadDatabase(false);
    } else {
      if (owner.pagesBeanList != null && owner.pagesBeanList.size() > 0) {
        // The last page is at index size minus one, so a 12-page list ends at index 11.
        if (owner.downloadQueue.get(owner.downloadIndex)
            .getCurrentDownloadPage() == owner.pagesBeanList.size() - 1) {
          owner.gridAdapter.setClickPos(-1);
          owner.gridAdapter.setDownloadText(
              owner.downloadQueue.get(owner.downloadIndex).getMagazineDetailBean()
                  .getProductName());

          // Any earlier book row for this issueId is deleted first, so saving leaves one row per
          // issue.
          if (DatabaseManager.getInstance().exists(MyBookBean.class, "issueId", "=",
              owner.downloadQueue.get(owner.downloadIndex).getMagazineDetailBean().getIssueId())) {
            DatabaseManager.getInstance()
                .deleteWhere(MyBookBean.class, "issueId", "=", owner.downloadQueue.get(owner.downloadIndex)
                    .getMagazineDetailBean().getIssueId());
          }

          DatabaseManager.getInstance()
              .save(BeanConverter.toMyBook(owner.downloadQueue.get(owner.downloadIndex)
                  .getMagazineDetailBean()));
          // Posted with runOnUiThread so the refresh runs on the UI thread whichever thread calls
          // onComplete.
          owner.activity.runOnUiThread(new RefreshRunnable(this));
          owner.magazineDetailList.get(owner.downloadQueue.get(owner.downloadIndex).getPosInList())
              .setMagazineStatus(MagazineStatus.Normal);

          owner.downloadQueue.remove(owner.downloadIndex);
          // Statuses follow queue order: the first entry is Downloading, the second is
          // WillDownload and the rest are QueueUp. For example, three remaining entries become
          // Downloading, WillDownload and QueueUp.
          for (int i = 0; i < owner.downloadQueue.size(); i++) {
            switch (i) {
              case 0:
                owner.magazineDetailList.get(owner.downloadQueue.get(i).getPosInList())
                    .setMagazineStatus(MagazineStatus.Downloading);
                break;
              case 1:
                owner.magazineDetailList.get(owner.downloadQueue.get(i).getPosInList())
                    .setMagazineStatus(MagazineStatus.WillDownload);
                break;
              default:
                owner.magazineDetailList.get(owner.downloadQueue.get(i).getPosInList())
                    .setMagazineStatus(MagazineStatus.QueueUp);
                break;
            }
          }

          if (owner.downloadQueue != null && owner.downloadQueue.size() > 0) {
            owner.gridAdapter.setDownloadText(
                owner.activity.getResources().getText(R.string.start_next_download).toString());
            owner.gridAdapter.setAroundViewVis(true);
            // The entry now at downloadIndex starts from page 0, and setClickPos then follows it
            // to its grid position.
            owner.downloadQueue.get(owner.downloadIndex).setCurrentDownloadPage(0);
            owner.startDownload();
            owner.gridAdapter.setClickPos(owner.downloadQueue.get(owner.downloadIndex).getPosInList());
          } else {
            // With an empty queue, downloadStarted is cleared.
            owner.downloadStarted = false;
          }
        } else {
          // For a middle page the next page index is set and that page's archive is downloaded.
          owner.downloadQueue.get(owner.downloadIndex).setCurrentDownloadPage(
              owner.downloadQueue.get(owner.downloadIndex).getCurrentDownloadPage() + 1);
          owner.startDownload();
        }
      } else {
        owner.activity.runOnUiThread(new ToastRunnable(this));
        owner.downloadQueue.get(owner.downloadIndex).setCurrentDownloadPage(0);
        owner.startDownload();
      }
    }
  }
}
