/*
 * Saves and reads single values in the private preferences file "share_date". The typed
 * SharedPreferences call is picked from the runtime class name of the value or the default. The
 * three constants are key names for callers.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static final String SP_POST_DATE_TIME = "sp_post_date_time";
    public static final String SP_UA_INFO_DATA = "sp_ua_info_data";
    public static final String SP_UA_INFO_STATE = "sp_ua_info_state";


    public static void setParam(Context context, String key, Object object) {

        // The supported names are String, Integer, Boolean, Float and Long. Any other type commits
        // nothing new, and a null object throws.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(
                "share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * The default decides the type, so getParam(ctx, SP_POST_DATE_TIME, 0L) reads a long. An
     * unsupported default type returns null.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(
                "share_date", Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
