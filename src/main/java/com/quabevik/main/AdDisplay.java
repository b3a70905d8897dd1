/*
 * Shows a full-screen banner ad inside a caller's ViewGroup and counts the seconds it stays
 * visible. The constructor creates a DisplayHandler and a QuabevikBanner wired to this object for
 * clicks, banner events, load failure and layout. show() first asks canShow, which needs ad data,
 * enough time since the last full-screen show stored under "sysdata", and a fetch within the ad
 * timeout plus 5 seconds. showAd then adds the banner, starts a timer thread and posts message 0.
 * The timer thread and reportError reach the listener side only through loadingHandler messages,
 * and release() stops the timer and removes the banner.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.adsdk.model.AdData;
import com.adsdk.model.SolutionGroup;
import com.adsdk.util.AdLogger;
import com.adsdk.util.LocalStore;
import com.adsdk.util.TextUtil;

public class AdDisplay implements View.OnClickListener, AdEventListener, Runnable {
	private Context mContext;
	QuabevikBanner adView;
	protected Object adData;
	public final static int statusStart = 200;
	public final static int statusPlay = 201;
	public final static int statusPause = 202;
	public final static int statusEnd = 203;
	/**
	 * Key in the "sysdata" store that holds the time in milliseconds of the last successful show;
	 * canShow measures the show interval from it.
	 */
	private static final String fsLastKey = "fslast";
	/**
	 * Volatile because release() clears it from another thread while run() loops on it.
	 */
	private volatile boolean running;
	private int time;
	private Thread timerThread;
	Handler loadingHandler;
	AdDismissListener dismissListener;
	private AdEventListener stateListener = null;

	boolean started = false;
	int displaySeconds;
	final int stateIdle = 0;
	final int stateWaiting = 1;
	final int stateShowing = 2;
	final int stateClosed = 3;
	final int stateError = 4;
	boolean pendingClose = false;
	boolean pendingShow = false;

	AdLogger logger;

	public AdDisplay(Context context, String anZoneId) {

		loadingHandler = new DisplayHandler(this);
		initAd(context, anZoneId);
	}

	private boolean showAd(Context context, Object obj, ViewGroup viewGroup) {
		try {
			AdData adInfo = (AdData) obj;
			displaySeconds = adInfo.getDisplaySeconds();
			if (displaySeconds <= 0)
				displaySeconds = 2;
			adView.setBackgroundColor(adInfo.getBackgroundColor());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// FILL_PARENT in both directions makes the banner cover the whole view group.
			viewGroup.addView(adView, layoutParams);
			// running keeps the loop in run() going, so it must be true before the thread starts or
			// the loop exits at once.
			running = true;
			timerThread = null;
			// A fresh thread is made on each show, since a Thread can be started only once.
			timerThread = new Thread(this);
			timerThread.start();
			adView.showAd(adView.getCurrentAd());
			if (dismissListener != null) {
				Message msg = new Message();
				msg.what = 0;
				loadingHandler.sendMessage(msg);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Stores obj as adData even when it fails the checks. For example, a show interval of 30 gives
	 * 30000 ms, so a show 10000 ms after the last one reports 401 and returns false. Past the
	 * interval, elapsed must also be under getTimeout() + 5000 ms.
	 */
	final boolean canShow(Context context, long startTime, Object obj, boolean isIgnoreAuto) {
		boolean isAllowed = false;
		adData = obj;
		if (obj == null) {
			if (dismissListener != null) {
				reportError(401);
			}
			return false;
		}
		if (obj != null) {
			String swTimeStr = LocalStore.getInstance().read("sysdata", fsLastKey);
			long swLast = TextUtil.parseLong(swTimeStr);
			SolutionGroup group = ((AdData) obj).getGroupAt(0);
			long difftime = System.currentTimeMillis() - swLast;
			logger.log("quabevikFull difftime=" + difftime + ",solution showintval="
					+ group.getShowInterval() * 1000);
			if (difftime >= group.getShowInterval() * 1000) {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed < ((AdData) obj).getTimeout() + 5000) {
					isAllowed = true;
				} else {
					reportError(401);
				}

			} else {
				reportError(401);
			}
		}

		return isAllowed;
	}

	private void init(Context context, String anZoneId, boolean isNewInstance) {
		pendingClose = false;
		pendingShow = false;
		time = 0;
		running = false;
		mContext = context;
		logger = new AdLogger(context, AdDisplay.class.getName(), anZoneId);
		adView = new QuabevikBanner(context, anZoneId, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		adView.userClickListener = this;
		adView.setBannerCallback(this);
		long fetchTime = System.currentTimeMillis();
		adView.setFailListener(new DisplayLoadCallback(this, context, fetchTime, isNewInstance));
		adView.setLoadListener(new DisplayLayoutCallback(this));
	}

	private void reportError(int code) {
		if (dismissListener != null) {
			Message message = new Message();
			// Message 4 carries the code. The message 1 that follows has the same what as a timer
			// tick, with arg1 10000 in place of a seconds count, and it is sent after
			// displaySeconds is zeroed.
			message.what = 4;
			message.arg1 = code;
			loadingHandler.sendMessage(message);
			message = new Message();
			message.what = 1;
			message.arg1 = 10000;
			displaySeconds = 0;
			loadingHandler.sendMessage(message);
		}
	}

	private void initAd(Context context, String anZoneId) {
		init(context, anZoneId, false);
		started = false;
	}

	private void resetState() {
		time = 0;
		running = false;
		timerThread = null;
	}

	public void setStateListener(AdEventListener listener) {
		this.stateListener = listener;
	}

	public void setDismissListener(AdDismissListener listener) {
		this.dismissListener = listener;
	}

	synchronized void dismiss() {
		if (dismissListener != null) {
			dismissListener.onDismissed();
		}
		// The listener hears of the dismissal before the banner is removed and dropped.
		release();
	}

	@Override
	public void onClick(View view) {
		if (view == adView.closeButton) {
			dismiss();
		}
	}

	public boolean show(ViewGroup viewGroup) {
		boolean ret = false;
		// startTime is the current time, so canShow's timeout check measures almost no elapsed
		// time here.
		long fetchTime = System.currentTimeMillis();
		if (canShow(mContext, fetchTime, adData, false) && showAd(mContext, adData, viewGroup)) {
			// Written only after showAd succeeds, so a failed show does not restart the show
			// interval.
			LocalStore.getInstance().write("sysdata", fsLastKey, "" + System.currentTimeMillis());
			ret = true;
		}
		return ret;
	}

	/**
	 * Clearing running ends run() after its current sleep; the banner is then taken off the screen
	 * and dropped.
	 */
	public synchronized void release() {
		try {
			resetState();
			if (adView != null && adView.getParent() != null)
				((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				// Seconds are counted only while the banner is on screen, so three hidden seconds
				// leave time unchanged. Each counted second sends message 1 with the running
				// count.
				if (adView.isShown()) {
					time++;
					Message message = new Message();
					message.what = 1;
					message.arg1 = time;
					loadingHandler.sendMessage(message);
				}
				if (AdConfig.isDebug()) {
				}
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		timerThread = null;
	}

	/**
	 * Shown and hidden events pass straight to the state listener, if one is set.
	 */
	@Override
	public void onAdShown() {
		if (stateListener != null)
			stateListener.onAdShown();
	}

	@Override
	public void onAdHidden() {
		if (stateListener != null)
			stateListener.onAdHidden();
	}

}
