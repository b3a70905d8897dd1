/*
 * Handler that, on any message, reports status 202 for the banner to its listener, if one is set,
 * on the thread whose looper it was created with.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler{
	
	private QuabevikBanner owner;
	
	CallbackHandler(QuabevikBanner adView){
		super();
		this.owner=adView;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.bannerListener != null)
			owner.bannerListener.onStatus(owner, 202);
	}

}
