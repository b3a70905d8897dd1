/*
 * Holds process-wide static SDK settings: app id, cache directory, debug flag and ad type. It also
 * offers a clear() that empties the SDK's HTTP, local store, resource and data caches.
 */
package com.quabevik.main;

import com.adsdk.http.HttpHelper;
import com.adsdk.net.NetConfig;
import com.adsdk.util.DataCache;
import com.adsdk.util.LocalStore;
import com.adsdk.util.ResourceCache;

import java.util.Properties;

public class AdConfig {
	private final static String version = "1.3.8.6";

	static Properties properties = null;
	static String adType = "";
	private static boolean debug = false;
	static String appId = "";

	/**
	 * Keeps the publisher's SDK id, given once before the first ad is made.
	 */
	public static void setAppId(String id) {
		appId = id;
	}

	public static void setCacheDir(String cacheDir) {
		NetConfig.cacheDir = cacheDir;
	}

	/**
	 * The caches are cleared in turn; an exception stops the rest and is swallowed.
	 */
	public static void clear() {
		try {
			HttpHelper.getInstance().clear();
			LocalStore.getInstance().clear();
			ResourceCache.getInstance().clear();
			DataCache.getInstance().clear();
			System.gc();
		} catch (Exception e) {
		}
	}

	public static String getVersion() {
		return version;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Only the "video" and "html5" ad types, matched in any case, have a test data path; any other
	 * type returns null.
	 */
	public static String getTestDataPath() {
		String key = null;
		if (adType.equalsIgnoreCase("video")) {
			key = "/com/xxx/file/test_video.json";
		} else if (adType.equalsIgnoreCase("html5")) {
			key = "/com/xxx/file/test_html5.json";
		}
		return key;
	}
}
