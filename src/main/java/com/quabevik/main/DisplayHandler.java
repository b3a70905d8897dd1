package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

/**
 * Turns AdDisplay's messages into its dismiss listener's calls: 0 the ad is on screen, 1 one more
 * second on screen (arg1 the count; at displaySeconds a started display is dismissed), 2 the ad is
 * ready to be shown (arg1 the load progress), 4 an error (arg1 the code).
 */
final class DisplayHandler extends Handler {

	private AdDisplay owner;

	DisplayHandler(AdDisplay display) {
		super();
		this.owner = display;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdDismissListener listener = owner.dismissListener;
		if (listener == null)
			return;
		switch (msg.what) {
		case 0:
			listener.onShown();
			break;
		case 1:
			if (msg.arg1 >= owner.displaySeconds && owner.started && owner.adView != null)
				owner.dismiss();
			break;
		case 2:
			listener.onProgress(msg.arg1);
			break;
		case 4:
			listener.onError(msg.arg1);
			break;
		default:
			break;
		}
	}

}
