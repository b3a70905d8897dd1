package com.mitano.chinamilitary;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the Android host's part for FileDownloader, which Robolectric does not. FileDownloader 1.7.7
 * (its default, separate-process mode) binds FileDownloadService.SeparateProcessService: this
 * creates that service (once while FileDownloader stays connected to it, as a device keeps one
 * service process) and has bindService hand its binder to FileDownloader's connection. On a device
 * the service's snapshots reach the app's MessageSnapshotFlow through that connection; here both
 * sides share one MessageSnapshotFlow, so it is handed back to the app's side. It also gives the
 * storage the free space FileDownloader checks (StatFs) before it writes.
 */
public final class FileDownloaderHost {
    private static IBinder binder;

    private FileDownloaderHost() {
    }

    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app, type);
        if (binder == null || !FileDownloader.getImpl().isServiceConnected()) {
            binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        }
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }
}
