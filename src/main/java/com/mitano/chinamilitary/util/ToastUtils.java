/*
 * Shows long-duration toasts through one shared Toast. A new message replaces the text of the
 * current toast instead of queuing another.
 */
package com.mitano.chinamilitary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Built with the context from the first call and kept afterwards; contexts passed in later
     * calls are not used.
     */
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }
}
