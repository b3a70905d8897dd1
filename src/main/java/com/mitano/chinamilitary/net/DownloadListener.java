package com.mitano.chinamilitary.net;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.p;

/** Download listener that ignores every callback. */
public class DownloadListener extends p {

	/**
	 * All seven overrides are empty and nothing is forwarded, so a subclass must override each
	 * callback it needs.
	 */
	@Override
	protected void a(a_2 task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void b(a_2 task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void c(a_2 task) {

	}

	@Override
	protected void a(a_2 task) {

	}

	@Override
	protected void c(a_2 task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void a(a_2 task, Throwable e) {

	}

	@Override
	protected void b(a_2 task) {

	}

}
