/*
 * Handler that builds the banner's ad fetch task. Unless the message is -101, its obj becomes the
 * shared static URL, and a null URL reports failure 501 to the listener and stops. It then builds
 * the request URL from zone, size code and dimensions, and sets up an AdFetchTask with the
 * banner's size and a fallback size.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.adsdk.net.AdFetchTask;
import com.adsdk.util.ScreenInfo;

final class UrlHandler extends Handler {
	private QuabevikBanner owner;
	
	UrlHandler(QuabevikBanner adView){
		super();
		this.owner=adView;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		try {
			if (msg.what != -101) {
				QuabevikBanner.URL = (String)msg.obj;
				if (QuabevikBanner.URL == null) {
					owner.bannerListener.onReceiveFailed(owner, 501);
					return;
				}
			}
			
			// buildUrl runs before the height substitution below, so it sees the original height,
			// including zero.
			String adUrl = owner.buildUrl(owner.zoneId, owner.sizeCode, owner.width,owner.height);
			if(owner.logger!=null)
				owner.logger.log("adress-url:"+adUrl);
			// A zero height is replaced by adHeight before the task is built.
			if(owner.height==0)
				owner.height=owner.adHeight;
			owner.requestTask = new AdFetchTask(owner.mContext,owner.zoneId,adUrl,owner);
			if(owner.swapSides)
				owner.requestTask.setMode(1);
			owner.requestTask.width=owner.width;
			owner.requestTask.height=owner.height;
			owner.requestTask.fallbackHeight=owner.adHeight;
			owner.requestTask.fallbackWidth=owner.adWidth;
			
			// When both dimensions are positive, the fallback becomes the banner's own height with
			// the screen width; for example, a 320x50 banner gets a fallback 50 high and
			// ScreenInfo.width wide.
			if(owner.width>0 && owner.height>0){
				owner.requestTask.fallbackHeight=owner.height;
				owner.requestTask.fallbackWidth=ScreenInfo.width;
			}
		} catch (Exception e) {

		}

	}

}
