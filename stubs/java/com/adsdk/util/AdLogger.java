// Stand-in for the ad service's logger (com.adsdk.util.AdLogger, the same thing as
// com.sdk.util.DebugLogger): writes to the Android log under the class name, with the zone.
package com.adsdk.util;

import android.content.Context;
import android.util.Log;

public class AdLogger {
    private final String tag;
    private final String zoneId;

    public AdLogger(Context context, String tag, String zoneId) {
        this.tag = tag;
        this.zoneId = zoneId;
    }

    public void log(String message) {
        Log.d(tag, zoneId + ": " + message);
    }
}
