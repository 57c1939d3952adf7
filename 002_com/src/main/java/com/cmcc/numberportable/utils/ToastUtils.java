package com.cmcc.numberportable.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a text or a string resource.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence text) {
        // A null context shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        // The application context is used so that the toast holds no reference to the calling
        // screen.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; a null context shows nothing.
     */
    public static void showShort(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
