// Stand-in for the ad service's URL parameters (com.sdk.common.UrlParams): the device's base
// parameters and their query string (k=v pairs joined by &, URL-encoded).
package com.sdk.common;

import android.content.Context;
import android.os.Build;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlParams {
    public static HashMap getBaseParams(Context context) {
        HashMap params = new HashMap();
        params.put("pkg", context.getPackageName());
        params.put("os", "Android_" + Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        return params;
    }

    public static String toQueryString(HashMap params) {
        StringBuilder query = new StringBuilder();
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
            }
        }
        return query.toString();
    }
}
