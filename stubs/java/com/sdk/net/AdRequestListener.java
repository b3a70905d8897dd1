// Stand-in for the listener of the ad service's ad request (com.sdk.net.AdRequestListener): the
// response, null when there is no ad.
package com.sdk.net;

import com.adsdk.model.AdData;

public interface AdRequestListener {
    void onAdReceived(AdData response);
}
