/*
 * Handler that, on the thread that created it, adds the banner's close button on message 0; other
 * messages are ignored, and any exception is swallowed.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	
	private QuabevikBanner owner;

	RefreshHandler(QuabevikBanner adView) {
		super();
		this.owner=adView;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:{
				   owner.addCloseButton();
				   break;	
				} 
			default:
				break;
			}
		} catch (Exception e) {
		}

	}

}
