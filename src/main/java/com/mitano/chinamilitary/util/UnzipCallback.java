/*
 * Single notification that ZipUtils.unzip has finished, failed, or found no archive.
 */
package com.mitano.chinamilitary.util;

public interface UnzipCallback {
    public void onComplete();
}
