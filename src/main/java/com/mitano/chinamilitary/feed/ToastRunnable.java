/*
 * Shows the download_zip_failed toast on the fragment's activity; UnzipCompleteCallback posts it
 * with runOnUiThread so it is shown from the UI thread.
 */
package com.mitano.chinamilitary.feed;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.util.ToastUtils;

class ToastRunnable implements Runnable {

  final UnzipCompleteCallback owner;

  ToastRunnable(UnzipCompleteCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ToastUtils.showToast(owner.owner.activity, R.string.download_zip_failed);
  }
}
