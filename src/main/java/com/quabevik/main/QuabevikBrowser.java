package com.quabevik.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's link screen, started by QuabevikBanner.openBrowser: shows the page of the "URLADDRESS"
 * extra, following its links inside the screen.
 */
public class QuabevikBrowser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getExtras().getString("URLADDRESS"));
	}

}
