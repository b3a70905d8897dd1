/*
 * Supplies a FileDownloadListener whose seven callbacks all have empty bodies, so a task given it
 * discards pending, progress, completion, pause, error and warning events; since neither the class
 * nor its methods are final, a subclass can override just the callbacks it needs.
 */
package com.mitano.chinamilitary.net;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/** Download listener that ignores every callback. */
public class DownloadListener extends FileDownloadListener {

	@Override
	protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void blockComplete(BaseDownloadTask task) {

	}

	@Override
	protected void completed(BaseDownloadTask task) {

	}

	@Override
	protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void error(BaseDownloadTask task, Throwable e) {

	}

	@Override
	protected void warn(BaseDownloadTask task) {

	}

}
