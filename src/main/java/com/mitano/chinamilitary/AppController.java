/*
 * Application subclass that stores itself in a static field so other code can reach shared state
 * through getInstance. onCreate records the default display's size and calls DatabaseManager's
 * initDb and FileDownloader.init. A single Volley request queue is built lazily on first use, and
 * requests are tagged so they can later be cancelled as a group.
 */
package com.mitano.chinamilitary;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.liulishuo.filedownloader.FileDownloader;

import org.xutils.x;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Null until onCreate runs, so getInstance returns null to any caller that runs before then.
     */
    public static AppController instance;
    private RequestQueue requestQueue;
    private int screenHeight;
    private int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The size is read only here, so later rotation or display changes do not update these
        // fields.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        x.Ext.init(this);
        x.Ext.setDebug(true);
        DatabaseManager.getInstance().initDb();

        // 下载器初始化
        FileDownloader.init(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * Built on the first call from the application context and reused by every later request.
     */
    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return this.requestQueue;
    }

    public <T> void addRequest(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /**
     * A null or empty tag falls back to TAG, the same tag addRequest uses, so cancelRequests(TAG)
     * cancels these requests as well.
     */
    public <T> void addRequestWithTag(Request<T> request, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /**
     * Does nothing before the queue exists, since no request can have been added yet.
     */
    public void cancelRequests(Object tag) {
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(tag);
        }
    }
}
