/*
 * Handler that, whatever the message, makes the banner process its stored ad response on the
 * thread that created the handler.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class DrawHandler extends Handler {
	
	private QuabevikBanner owner;
	
	DrawHandler(QuabevikBanner adView){
		super();
		this.owner=adView;
	}
	

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		owner.handleResponse(owner.adResponse);
	}

}
