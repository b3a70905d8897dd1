// Stand-in for the ad service's ad request (com.adsdk.net.AdFetchTask, the same thing as
// com.sdk.net.AdRequest): started when made, it answers on the main thread through its listener
// that there is no ad (a null response), unless cancelled first.
package com.adsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.net.AdRequestListener;

public class AdFetchTask {
    public int width;
    public int height;
    public int fallbackWidth;
    public int fallbackHeight;
    private int mode;
    private boolean cancelled;

    public AdFetchTask(Context context, String zoneId, String url, final AdRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onAdReceived(null);
                }
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void cancel() {
        cancelled = true;
    }
}
