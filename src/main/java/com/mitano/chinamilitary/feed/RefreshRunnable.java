/*
 * Lets UnzipCompleteCallback run refreshDownloadedState through runOnUiThread.
 */
package com.mitano.chinamilitary.feed;

class RefreshRunnable implements Runnable {

  final UnzipCompleteCallback owner;

  RefreshRunnable(UnzipCompleteCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.refreshDownloadedState();
  }
}
