package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.numberportable.AndroidApplication;

/**
 * Flags and small values the program keeps between runs, in one preferences file.
 */
public class SPDataUtils {

    private static final String PREFS_NAME = "sp_data";
    private static SPDataUtils sInstance;

    private final SharedPreferences mPrefs;

    private SPDataUtils(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two first calls build only one instance. It is created lazily and needs the
     * application context to be set by then.
     */
    public static synchronized SPDataUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPDataUtils(AndroidApplication.getAppContext());
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        // apply writes in the background. A read right after still sees the new value from memory.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
