// Stand-in for the ad service's data cache (com.adsdk.util.DataCache): nothing is cached here.
package com.adsdk.util;

public class DataCache {
    private static final DataCache instance = new DataCache();

    public static DataCache getInstance() {
        return instance;
    }

    public void clear() {
    }
}
