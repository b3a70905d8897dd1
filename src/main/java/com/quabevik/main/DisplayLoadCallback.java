package com.quabevik.main;

import android.content.Context;
import android.os.Message;

import com.adsdk.model.AdData;
import com.sdk.util.AdCallback;

/**
 * The banner's answer for an AdDisplay: the data (null when there is no ad) goes through canShow,
 * which reports each refusal itself; an ad that may be shown is announced as loaded (what=2,
 * progress 100).
 */
final class DisplayLoadCallback implements AdCallback {

	private AdDisplay owner;
	private Context context;
	private long fetchTime;
	private boolean isIgnoreAuto;

	DisplayLoadCallback(AdDisplay display, Context context, long fetchTime, boolean isIgnoreAuto) {
		this.owner = display;
		this.context = context;
		this.fetchTime = fetchTime;
		this.isIgnoreAuto = isIgnoreAuto;
	}

	@Override
	public final void onResult(Object data) {
		if (owner.canShow(context, fetchTime, data, isIgnoreAuto)) {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 100;
			owner.loadingHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onImageReady(AdData data) {
		onResult(data);
	}

}
