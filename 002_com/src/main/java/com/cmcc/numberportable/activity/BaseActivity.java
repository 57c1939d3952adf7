package com.cmcc.numberportable.activity;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cmcc.numberportable.bean.DeviceDensity;

/**
 * Base of the program's activities.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * A short toast tied to this activity.
     */
    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Keeps the screen's density and size in DeviceDensity. */
    protected void getDeviceDensity() {
        // These static fields are shared by the program and hold pixels from the last caller;
        // density 3.0 goes with densityDpi 480 (3 × 160).
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DeviceDensity.DENSITY = metrics.density;
        DeviceDensity.DPI = metrics.densityDpi;
        DeviceDensity.SCREEN_WIDTH = metrics.widthPixels;
        DeviceDensity.SCREEN_HEIGHT = metrics.heightPixels;
    }
}
