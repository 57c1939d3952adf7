package com.cmcc.numberportable.utils.misc;

import android.content.Context;

/**
 * Screen metrics helpers.
 */
public class DeviceUtil {

    /** dp to pixels on this screen, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds instead of truncating, e.g. 3dp at density 1.5 is 4.5, which becomes
        // 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
