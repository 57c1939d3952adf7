package com.cmcc.numberportable.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the older screens; the bottom toast is the one of utils.ToastUtil.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        // With a null context nothing is shown.
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to the calling screen.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastAtBottom(Context context, CharSequence text) {
        com.cmcc.numberportable.utils.ToastUtil.showToastAtBottom(context, text);
    }
}
