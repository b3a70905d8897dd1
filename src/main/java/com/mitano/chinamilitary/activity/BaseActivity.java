/*
 * Base activity that sets the keep-screen-on window flag in onCreate. It pairs Analytics
 * page-start and resume calls in onResume with page-end and pause calls in onPause. The page name
 * is the concrete subclass's simple class name, so each subclass reports under its own name.
 */
package com.mitano.chinamilitary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.analytics.agent.Analytics;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(getClass().getSimpleName());
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(getClass().getSimpleName());
        Analytics.onPause(this);
    }
}
