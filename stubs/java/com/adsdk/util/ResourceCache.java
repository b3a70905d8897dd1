// Stand-in for the ad service's resource cache (com.adsdk.util.ResourceCache, the same thing as
// com.sdk.util.ResourceCache): no ad resources are fetched, so nothing is cached or expires.
package com.adsdk.util;

public class ResourceCache {
    private static final ResourceCache instance = new ResourceCache();

    public static ResourceCache getInstance() {
        return instance;
    }

    public void clear() {
    }

    public static void cleanExpired() {
    }
}
