// Stand-in for the ad service's result callback (com.sdk.util.AdCallback): a result (a response,
// null when there is none, or an ad view), or the response whose image is ready.
package com.sdk.util;

import com.adsdk.model.AdData;

public interface AdCallback {
    void onResult(Object result);

    void onImageReady(AdData data);
}
