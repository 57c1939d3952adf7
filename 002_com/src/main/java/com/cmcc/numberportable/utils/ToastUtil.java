package com.cmcc.numberportable.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts shown near the bottom of the screen.
 */
public class ToastUtil {

    public static void showToastAtBottom(Context context, CharSequence text) {
        // A null context shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        // The application context is used so that the toast holds no reference to the calling
        // screen.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // The offset of 150 is in pixels, not dp, so the gap above the bottom edge varies with
        // screen density.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }
}
