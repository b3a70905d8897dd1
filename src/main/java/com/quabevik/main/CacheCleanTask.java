/*
 * Background task that prunes the SDK's on-disk resource cache at most once every seven days. It
 * reads the last run time from the "sysdata" store and walks the numeric-named subdirectories of
 * the store's root, skipping "serverlog". In each one it deletes files older than the banner
 * response's cacheDays, keeping solution logs and JSON files, then records the run time.
 */
package com.quabevik.main;

import android.os.AsyncTask;

import com.adsdk.util.LocalStore;
import com.adsdk.util.TextUtil;

import java.io.File;

final class CacheCleanTask extends AsyncTask{

	private QuabevikBanner owner;
	
	CacheCleanTask(QuabevikBanner adView) {
		super();
		this.owner = adView;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return cleanOldCache();
	}

	private String cleanOldCache() {
		try {
			String time = LocalStore.getInstance().read("sysdata",
					"delrescachelast");
			// 7 * 24 * 3600 * 1000L is 604800000 ms; a run within that span of the stored time
			// returns early with an empty string.
			if (time != null && time.length() > 0
					&& System.currentTimeMillis()
							- TextUtil
									.parseLong(time) < 7 * 24 * 3600 * 1000L)
				return "";
			File file = LocalStore.getInstance()
					.getRootDir();
			File[] files = file.listFiles();
			for (File localFile : files) {
				if (!localFile.isDirectory()) {
					continue;
				}
				String dirname = localFile.getName();
				if (dirname.equals("serverlog")
						|| !TextUtil
								.isNumeric(dirname)) {
					continue;
				}
				File[] targets = localFile.listFiles();
				if (targets == null) {
					continue;
				}
				for (File cacheFile : targets) {
					String fileName = cacheFile.getName();
					// solution logs and json files are kept
					if (fileName.startsWith("solutionlog_")
							|| fileName.endsWith(".json"))
						continue;
					
					long lastTime = cacheFile.lastModified();
					// delete files older than the configured number of days
					long elapsed = System.currentTimeMillis()
							- lastTime;
					// The limit is ONE_DAY_MS times cacheDays; with cacheDays 0, any file with a
					// past modification time is deleted.
					if (elapsed > QuabevikBanner.ONE_DAY_MS
							* owner.adResponse.cacheDays) {
						LocalStore.getInstance().deleteFile(
								cacheFile);
					}

				}
			}
			// Written only after the walk finishes, so an exception skips it and the next run
			// tries again.
			LocalStore.getInstance().write("sysdata",
					"delrescachelast",
					System.currentTimeMillis() + "");
		} catch (Exception e) {
		}
		
		return null;
	}

}
