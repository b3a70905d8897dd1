/*
 * Unzips the page archive just downloaded for the active queue entry into a folder of the same
 * name. For example, page 3 of issue code X goes from the external cache's ChinaMilitary/X/3.zip
 * into ChinaMilitary/X/3. It reads downloadQueue and downloadIndex when it runs, not when it is
 * created, so the entry at that index must not change before the thread starts.
 */
package com.mitano.chinamilitary.feed;

import com.mitano.chinamilitary.util.ZipUtils;

class DownloadFinishedRunnable implements Runnable {

  final DownloadProgressListener owner;

  DownloadFinishedRunnable(DownloadProgressListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ZipUtils.getInstance().unzip(
        ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" +
            owner.owner.downloadQueue.get(owner.owner.downloadIndex).getMagazineDetailBean().getIssuecode() +
            "/" + owner.owner.downloadQueue.get(owner.owner.downloadIndex)
            .getCurrentDownloadPage() + ".zip",
        ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" +
            owner.owner.downloadQueue.get(owner.owner.downloadIndex).getMagazineDetailBean().getIssuecode()
            + "/" + owner.owner.downloadQueue.get(owner.owner.downloadIndex)
            .getCurrentDownloadPage()
    );
  }
}
