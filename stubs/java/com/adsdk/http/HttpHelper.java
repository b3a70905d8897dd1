// Stand-in for the ad service's HTTP client (com.adsdk.http.HttpHelper): the ad service is not
// reached from here, so a post gets no reply ("") and there is no response cache to clear.
package com.adsdk.http;

public class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }

    public void clear() {
    }

    public static String post(String url, String content) {
        return "";
    }
}
