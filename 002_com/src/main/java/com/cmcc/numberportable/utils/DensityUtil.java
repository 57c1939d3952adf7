package com.cmcc.numberportable.utils;

import android.content.Context;

/**
 * dp/px conversion for views that size themselves in code.
 */
public class DensityUtil {

    /** dp to pixels on this screen, rounded to the nearest pixel. */
    public static int dpTopx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest. For example, 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
