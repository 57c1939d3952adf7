/*
 * Wraps one shared SharedPreferences file for string and boolean values, with commit-based saves
 * that report success. getInstance stores the given Context in a static field before the holder
 * class is first loaded. The holder's no-argument constructor then builds a second instance whose
 * constructor opens the file into the static sp that every instance reads and writes.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 工具类：SharedPreferences 存储
 */
public class PreferencesUtil {
    private String fileName = "numberportable";
    private static Context context;
    public static final String AOI_TOKEN = "AOI_TOKEN";

    public static final String DIAL_MODE_CLICKED = "DIAL_MODE_CLICKED";
    public  static final  String COPY_NUMBER="copy_number";

    public static PreferencesUtil getInstance(Context c) {
        // The context must be set before PreferencesInner loads, because its static initializer
        // reads it through the no-argument constructor; only the first call's context ever opens
        // the file.
        context = c;
        return PreferencesInner.preferencesUtil;
    }
    private static SharedPreferences sp;


    public PreferencesUtil() {
        // Builds a second instance only for its side effect: sp is static, so opening the file
        // there serves this instance too.
        new PreferencesUtil(context);


    }

    public PreferencesUtil(Context context) {
        // The file is opened once; later constructions keep the existing sp whatever context they
        // receive.
        if(sp == null){
            sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

    }


    public boolean save(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return sp.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string here and as false in getBoolean.
        return sp.getString(key, "");
    }

    public boolean save(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    private static class PreferencesInner {
        private static PreferencesUtil preferencesUtil ;
        static {
            preferencesUtil = new PreferencesUtil();
        }
    }
}
