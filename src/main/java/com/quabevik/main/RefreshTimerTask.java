/*
 * Timer task that hands work from the timer thread to the banner's mHandler by sending empty
 * message 0 on each run.
 */
package com.quabevik.main;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	
	private QuabevikBanner owner;

	RefreshTimerTask(QuabevikBanner adView) {
		super();
		this.owner = adView;
	}

	@Override
	public final void run() {
	 this.owner.mHandler.sendEmptyMessage(0);
	}
}
