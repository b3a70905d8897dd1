package com.mitano.chinamilitary.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.quabevik.main.c_2;
import com.quabevik.main.e;
import com.quabevik.main.g;
import com.quabevik.main.j;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.databinding.WelcomeBinding;

/**
 * Splash screen that shows an ad and then opens MainActivity, either when the ad listener reports
 * back or after the timeout set in onCreate.
 */
public class WelcomeActivity extends BaseActivity {

    private Handler handler;

    private Runnable runnable;

    WelcomeBinding binding;

    e adManager;

    private j adLoadListener = new j() {

        @Override
        public void wF() {
        }

        @Override
        public void wG() {
            startMain();
        }

        @Override
        public boolean am(String s) {
            return true;
        }

        @Override
        public void ie(int i) {
            // Puts the ad into binding.content, so binding must be assigned before initAd runs.
            adManager.q(binding.content);
        }

        @Override
        public void if__2(int i) {
            startMain();
        }
    };

    private c_2 adStateListener = new c_2() {

        @Override
        public void wm() {
        }

        @Override
        public void wn() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_welcome);
        initAd();
        handler = new Handler();
        // Go on to the main screen even if the ad never reports back
        runnable = new Runnable() {
            @Override
            public void run() {
                startMain();

            }
        };
        handler.postDelayed(runnable, 5000);
    }

    private void initAd() {
        g.al("YOUR_QUABEVIK_ID");
        adManager = new e(this, "YOUR_AD_SPACE_ID");
        adManager.a(adLoadListener);
        adManager.a(adStateListener);
    }

    /**
     * Both the timeout and the listener callbacks lead here. It opens MainActivity 1000 ms later
     * and finishes this screen, so Back does not return to it.
     */
    final void startMain() {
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
        if (adManager != null) {
            adManager.release();
            adManager = null;
            g.clear();
        }
        if (handler != null && runnable != null) {
            // Removing the pending timeout keeps it from firing startMain once this screen is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
    }
}
