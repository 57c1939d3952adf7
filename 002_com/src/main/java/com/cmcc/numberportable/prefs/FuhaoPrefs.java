/*
 * Persists the app's small settings in one private SharedPreferences file, using static methods
 * that each open the file and read or write exactly one key. Each setter writes through an Editor
 * and commits synchronously before returning. Each getter supplies its own default for a key that
 * was never written. The order, the current toggle and three numbered slots are stored here. Each
 * slot keeps a cycle string, a time string and an on/off flag under its own key, so changing one
 * slot never touches the others.
 */
package com.cmcc.numberportable.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class FuhaoPrefs {
    /**
     * Every method uses this one file, so all keys below share a single namespace and must stay
     * distinct.
     */
    private static final String prefsName = "GUIDE_NAME";

    public static void setFuhaoOrder(Context context, String orderId) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("fu_hao_order", orderId);
        // commit writes to disk on the calling thread before returning; its boolean success result
        // is discarded here.
        edit.commit();
    }

    public static String getFuhaoOrder(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key yields the string "-1", not null, so callers can compare without a null
        // check.
        String orderId = sp.getString("fu_hao_order", "-1");
        return orderId;
    }

    /**
     * 设置第一条计划
     */
    public static void setFuhaoOpenOffCycle1(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Slot 1's key; slots 2 and 3 use the same pattern with their own suffix and are
        // independent.
        edit.putString("FuhaoOpenOffCycle1", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffCycle1(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns the literal default when the key is absent; nothing here checks the format of a
        // stored value, so any string a setter wrote comes back unchanged.
        return sp.getString("FuhaoOpenOffCycle1", "12345");
    }

    public static void setFuhaoOpenOffCycle2(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FuhaoOpenOffCycle2", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffCycle2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("FuhaoOpenOffCycle2", "12345");
    }

    public static void setFuhaoOpenOffCycle3(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FuhaoOpenOffCycle3", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffCycle3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("FuhaoOpenOffCycle3", "12345");
    }

    public static void setFuhaoOpenOffTime1(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FuhaoOpenOffTime1", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffTime1(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Unlike the cycle getters, the time getters default to null, so callers must handle a
        // slot whose time was never set.
        return sp.getString("FuhaoOpenOffTime1", null);
    }

    public static void setFuhaoOpenOffTime2(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FuhaoOpenOffTime2", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffTime2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("FuhaoOpenOffTime2", null);
    }

    public static void setFuhaoOpenOffTime3(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FuhaoOpenOffTime3", value);
        edit.commit();
    }

    public static String getFuhaoOpenOffTime3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("FuhaoOpenOffTime3", null);
    }

    public static void setFuhaoOpenOffOnTime1(Context context, boolean startOrStop) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("FuhaoOpenOffOnTime1", startOrStop);
        edit.commit();
    }

    public static boolean getFuhaoOpenOffOnTime1(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An unset flag reads as false, so a slot counts as off until a setter stores true.
        return sp.getBoolean("FuhaoOpenOffOnTime1", false);
    }

    public static void setFuhaoOpenOffOnTime2(Context context, boolean startOrStop) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("FuhaoOpenOffOnTime2", startOrStop);
        edit.commit();
    }

    public static boolean getFuhaoOpenOffOnTime2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean("FuhaoOpenOffOnTime2", false);
    }

    public static void setFuhaoOpenOffOnTime3(Context context, boolean startOrStop) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("FuhaoOpenOffOnTime3", startOrStop);
        edit.commit();
    }

    public static boolean getFuhaoOpenOffOnTime3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean("FuhaoOpenOffOnTime3", false);
    }

    /**
     * 当前拨号使用的号码（ToggleEnum 的 toggleId），未选时为 TOGGLE_NONE 的 "-1"
     */
    public static void saveCurrentToggle(Context context, String toggleId) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The id is stored as given with no validation; passing null stores null rather than "-1".
        edit.putString("current_toggle", toggleId);
        edit.commit();
    }

    public static String getCurrentToggle(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("current_toggle", "-1");
    }

}
