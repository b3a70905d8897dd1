// Stand-in for the ad service's network settings (com.adsdk.net.NetConfig): the cache folder.
package com.adsdk.net;

public class NetConfig {
    public static String cacheDir;
}
