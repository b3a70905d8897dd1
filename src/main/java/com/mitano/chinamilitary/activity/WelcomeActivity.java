/*
 * Shows a splash screen with an ad, then moves on to the main screen. onCreate binds the layout,
 * sets up the ad display with a dismiss listener and a state listener, and schedules a 5000 ms
 * fallback. The ad being dismissed, an ad error, or the fallback firing all end in startMain,
 * which opens the main screen only once. onDestroy releases the ad display, clears the ad
 * configuration and cancels the fallback if it is still pending.
 */
package com.mitano.chinamilitary.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.quabevik.main.AdConfig;
import com.quabevik.main.AdDismissListener;
import com.quabevik.main.AdDisplay;
import com.quabevik.main.AdEventListener;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.databinding.WelcomeBinding;

public class WelcomeActivity extends BaseActivity {

    private Handler handler;

    private Runnable runnable;

    WelcomeBinding binding;

    AdDisplay adManager;

    private AdDismissListener adDismissListener = new AdDismissListener() {

        @Override
        public void onShown() {
        }

        @Override
        public void onDismissed() {
            startMain();
        }

        @Override
        public boolean shouldOpenUrl(String url) {
            return true;
        }

        @Override
        public void onProgress(int progress) {
            // Each progress report asks the ad display to show itself in the layout's content
            // container. This depends on binding having been set in onCreate before initAd.
            adManager.show(binding.content);
        }

        @Override
        public void onError(int code) {
            startMain();
        }
    };

    private AdEventListener adStateListener = new AdEventListener() {

        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdHidden() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding has to be set before initAd runs, because onProgress reads binding.content.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        initAd();
        handler = new Handler();
        // Go on to the main screen even if the ad never reports back
        runnable = new Runnable() {
            @Override
            public void run() {
                startMain();

            }
        };
        // If no listener reaches startMain within 5000 ms, this runnable calls it. The mainStarted
        // guard keeps this from opening the main screen a second time.
        handler.postDelayed(runnable, 5000);
    }

    private void initAd() {
        AdConfig.setAppId("YOUR_QUABEVIK_ID");
        adManager = new AdDisplay(this, "YOUR_AD_SPACE_ID");
        adManager.setDismissListener(adDismissListener);
        adManager.setStateListener(adStateListener);
    }

    private boolean mainStarted;

    /**
     * Both the timeout and the listener callbacks lead here; only the first call counts. It opens
     * MainActivity 1000 ms later and finishes this screen, so Back does not return to it.
     */
    final void startMain() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad display is released only if it was created. It is then set to null, so the
        // release and AdConfig.clear cannot run twice.
        if (adManager != null) {
            adManager.release();
            adManager = null;
            AdConfig.clear();
        }
        // Removing the runnable stops the 5000 ms fallback from calling startMain after the screen
        // is gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
