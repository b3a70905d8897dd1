// Stand-in for the ad service's link callback of an ad view (com.adsdk.view.UrlCallback): true when
// the link was handled.
package com.adsdk.view;

public interface UrlCallback {
    boolean onUrlRequested(String url);
}
