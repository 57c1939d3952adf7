/*
 * Keeps the app's settings and one-time flags as entries in a single private SharedPreferences
 * file, reached only through static save/get pairs that open the file by name, so no instance or
 * setup call is needed. Most save methods write one key and call commit(), which writes to disk
 * before returning. Each getter passes its own default for a key never written, so that default
 * decides how a fresh install behaves. A save method and its getter must use exactly the same key
 * string, and keys that differ only in letter case are separate entries. The personal-number list
 * is stored as a count plus numbered entries, and getFirstShowScroll reads a per-name flag and
 * clears it in the same call.
 */
package com.cmcc.numberportable.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own: each method takes a Context only to open the preferences file, and
 * any Context of the app opens the same file, so values saved through one screen are visible from
 * every other.
 */
public class GuideProvider {

    /**
     * Name of the one preferences file every method opens. Changing it would leave all saved
     * values behind in the old file, and every getter would return its default until the values
     * were saved again.
     */
    private static final String GUIDE_NAME = "GUIDE_NAME";


    /**
     * commit() is synchronous, so calling this on the main thread does the disk write there. Its
     * boolean result is not returned to the caller.
     */
    public static void saveCallDailogState(Context context, boolean call) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("calldialogstate", call);
        sharedata.commit();
    }

    /**
     * Returns false until saveCallDailogState has stored a value, so an untouched install reads as
     * off.
     */
    public static boolean getCallDailogState(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("calldialogstate", false);
    }
    
    /**
     * Stores the string as given. Passing null to putString removes the entry, after which
     * getViceNumberType01 falls back to its default again.
     */
    public static void saveViceNumberType01(Context context, String type) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("ViceNumberType01", type);
        sharedata.commit();
    }

    /**
     * Falls back to the empty string rather than null, so the result never needs a null check,
     * even after a null was saved.
     */
    public static String getViceNumberType01(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("ViceNumberType01", "");
    }
    
    
    
    /**
     * Uses its own key, "messagedialogstate", so it is independent of the call dialog flag even
     * though both are booleans in the same file.
     */
    public static void saveMessageDailogState(Context context, boolean msg) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("messagedialogstate", msg);
        sharedata.commit();
    }

    /**
     * Returns false until a value is saved, matching the default of getCallDailogState.
     */
    public static boolean getMessageDailogState(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("messagedialogstate", false);
    }

    public static void saveCallTableName(Context context, String callName) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("callName", callName);
        sharedata.commit();
    }

    /**
     * Unlike getViceNumberType01, this returns null when no name was saved, so callers must handle
     * null before using the table name.
     */
    public static String getCallTableName(Context context) {
        String callName = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("callName", null);
        return callName;
    }

    public static void saveIsXiaoMi(Context context, boolean isXiaoMi) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("isXiaoMi", isXiaoMi);
        sharedata.commit();
    }

    /**
     * An unsaved value reads as false.
     */
    public static boolean getIsXiaoMi(Context context) {
        boolean isXiaoMi = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("isXiaoMi", false);
        return isXiaoMi;
    }

    /**
     * Works as a read-and-clear flag keyed by the caller's showName. The first call for a name
     * finds no entry, gets the default true, writes false and returns true. Every later call
     * returns false. For example, getFirstShowScroll(ctx, "a") gives true and then false, while a
     * first call with "b" still gives true. showName shares the key space with every other key in
     * this file, so a name equal to an existing key would read and overwrite that entry.
     */
    public static boolean getFirstShowScroll(Context context, String showName) {
        SharedPreferences sp = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        boolean isFisrtTimeShowScorll = sp.getBoolean(showName, true);
        // Writes only while the flag is still set, so repeat calls cost a read and no disk write.
        if (isFisrtTimeShowScorll) {
            Editor editor = sp.edit();
            editor.putBoolean(showName, false);
            editor.commit();
        }
        return isFisrtTimeShowScorll;
    }

    public static void saveIsAndroid(Context context, boolean isAndroid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAndroid", isAndroid);
        editor.commit();
    }

    /**
     * Defaults to true, so the flag counts as set until saveIsAndroid(context, false) is called.
     */
    public static boolean getIsAndroid(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("isAndroid", true);
    }

    /**
     * Takes no value and can only write false. No method in this class writes true to this key, so
     * once it has run, getIsFirstShowNoNet returns false from then on.
     */
    public static void saveIsFirstTimeShowNoNet(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstShowNoNet", false);
        editor.commit();
    }

    /**
     * Returns true until saveIsFirstTimeShowNoNet has been called once.
     */
    public static boolean getIsFirstShowNoNet(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("isFirstShowNoNet", true);
    }

    public static void saveMainNumberState(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("mainNumberState", state);
        editor.commit();
    }

    /**
     * Defaults to true, so the main-number state counts as on until false is saved.
     */
    public static boolean getMainNumberState(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("mainNumberState", true);
    }

    /**
     * Paired with getMainSmsState further down, which reads the same "mainSmsState" key with a
     * default of true.
     */
    public static void saveMainSmsState(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("mainSmsState", state);
        editor.commit();
    }

    public static void saveCallMethodState(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("callMethodState", state);
        editor.commit();
    }

    /**
     * Defaults to false, unlike the main-number and main-SMS states, which default to true.
     */
    public static boolean getCallMethodState(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("callMethodState", false);
    }

    /**
     * Writes the "callingId" key. saveChooseCallingID writes "callingid", and because keys are
     * case-sensitive the two values are stored and read independently.
     */
    public static void saveCallingID(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("callingId", callingID);
        editor.commit();
    }

    /**
     * Returns the string "-1" when no value was saved; the value is always a String, never parsed
     * here.
     */
    public static String getCallingID(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("callingId", "-1");
    }

    /**
     * Writes "callingid" (lower-case d), read back only by getChooseCallingID, not by
     * getCallingID.
     */
    public static void saveChooseCallingID(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("callingid", callingID);
        editor.commit();
    }

    /**
     * Returns "-1" when unset, the same default as getCallingID but drawn from a separate entry.
     */
    public static String getChooseCallingID(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("callingid", "-1");
    }

    /**
     * Reads the key written by saveMainSmsState; an unsaved value reads as true.
     */
    public static boolean getMainSmsState(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("mainSmsState", true);
    }

    public static void saveSmsDefaultShow(Context context, boolean isDefaultShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("smsDefaultShow", isDefaultShow);
        editor.commit();
    }

    /**
     * Defaults to true until saveSmsDefaultShow stores false.
     */
    public static boolean getSmsDefaultShow(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("smsDefaultShow", true);
    }

    /**
     * Returns false while the "hasReportedNumber" entry has never been stored in this file.
     */
    public static boolean getHasReportedNumber(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("hasReportedNumber", false);
    }

    /**
     * Stored with putInt, so the entry must be read with getInt. Reading an int entry through
     * getBoolean or getString throws ClassCastException.
     */
    public static void saveInterceptMode(Context context, int modeName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("InterceptMode", modeName);
        editor.commit();
    }

    /**
     * Returns 0 when no mode was saved; the int is handed back unchanged, with no range check.
     */
    public static int getInterceptMode(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getInt("InterceptMode", 0);
    }

    public static void saveIfInterceptSms(Context context, boolean isInterceptSms) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("IfInterceptSms", isInterceptSms);
        editor.commit();
    }

    /**
     * Defaults to true, so SMS interception counts as on until false is saved.
     */
    public static boolean getIfInterceptSms(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("IfInterceptSms", true);
    }

    public static void saveIsFromOpenLOC(Context context, boolean isopenloc) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("OpenLOC", isopenloc);
        editor.commit();
    }

    /**
     * Defaults to false until saveIsFromOpenLOC stores true.
     */
    public static boolean getIsFromOpenLOC(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("OpenLOC", false);
    }

    /**
     * Stores the string under "OpenLOCInfo". A null info removes the entry, so getOpenLOCInfo then
     * returns null again.
     */
    public static void saveOpenLOCInfo(Context context, String info) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("OpenLOCInfo", info);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved.
     */
    public static String getOpenLOCInfo(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("OpenLOCInfo", null);
    }

    public static void saveNormalViceInfo(Context context, String info) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("NormalViceInfo", info);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved, like the other info getters.
     */
    public static String getNormalViceInfo(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("NormalViceInfo", null);
    }

    /**
     * Its getter, getFreeViceInfo, sits further down and reads the same "FreeViceInfo" key with a
     * null default.
     */
    public static void saveFreeViceInfo(Context context, String info) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("FreeViceInfo", info);
        editor.commit();
    }

    /**
     * Returns false until saveHasSetOffOn stores true.
     */
    public static boolean isHasSetOffOn(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("hasSetOffOn", false);
    }

    /**
     * Chains edit(), putBoolean and commit() in one statement, so the flag is on disk before the
     * method returns.
     */
    public static void saveHasSetOffOn(Context context, boolean isSet) {
        SharedPreferences share = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        share.edit().putBoolean("hasSetOffOn", isSet).commit();
    }

    /**
     * Defaults to true, so tips show until saveHasShowTips(context, false) is called.
     */
    public static boolean isShowTips(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("isShowTips", true);
    }

    /**
     * Writes the same "isShowTips" key that isShowTips reads, so passing false hides the tips from
     * then on.
     */
    public static void saveHasShowTips(Context context, boolean isSet) {
        SharedPreferences share = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        share.edit().putBoolean("isShowTips", isSet).commit();
    }
    
    
    /**
     * Returns null when no free-vice info was saved.
     */
    public static String getFreeViceInfo(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FreeViceInfo", null);
    }

    /**
     * Rebuilds the list from the count in "Status_size" and the entries "Status_0" to
     * "Status_(size-1)". A list never saved gives a count of 0 and an empty list, never null.
     */
    public static List<String> getPersonalNumber(Context context) {
        List<String> list = new ArrayList<String>();
        SharedPreferences share = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        // The count, not the number of "Status_" entries in the file, bounds the loop, so leftover
        // higher-numbered entries are never read.
        int size = share.getInt("Status_size", 0);
        for (int i = 0; i < size; i++) {
            // An entry missing from the file comes back as a null element, so the list always has
            // exactly size elements.
            list.add(share.getString("Status_" + i, null));
        }
        return list;
    }

    /**
     * Returns false without touching the file when data is null or empty, so an empty list cannot
     * clear a stored one. Otherwise it returns the result of commit(). For example, saving [a, b,
     * c] and then [x] leaves "Status_1" and "Status_2" in the file, yet getPersonalNumber returns
     * [x] because the count is now 1.
     */
    public static boolean savePersonalNumber(Context context, List<String> data) {
        if (data != null && data.size() > 0) {
            SharedPreferences.Editor share = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
            // The count goes into the same edit as the entries, so one commit() writes the count
            // and entries together.
            share.putInt("Status_size", data.size());
            for (int i = 0; i < data.size(); i++) {
                // Within one edit, the putString that follows for the same key takes effect, so
                // each "Status_i" ends up holding data.get(i). A null element removes that entry,
                // and getPersonalNumber then returns null at that index.
                share.remove("Status_" + i);
                share.putString("Status_" + i, data.get(i));
            }
            return share.commit();
        }
        return false;
    }

    public static String getPersonalLocation(Context context) {
        // Returns null when no location was saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("location", null);
    }

    /**
     * Stores the city string as given under "location"; null removes the entry.
     */
    public static void savePersonalLocation(Context context, String city) {
        SharedPreferences share = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        share.edit().putString("location", city).commit();
    }

    /**
     * The cycle, open/off, time and blocking settings come in three numbered slots, 1 to 3, each
     * with its own keys; a slot's methods only touch keys ending in that slot's number.
     */
    public static void saveFuhaoOpenOffCycle1(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffCycle1", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffCycle1(Context context) {
        // Returns the literal string "12345" when slot 1's cycle was never saved; slots 2 and 3
        // use the same default.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffCycle1", "12345");
    }

    public static void saveFuhaoOpenOffCycle2(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffCycle2", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffCycle2(Context context) {
        // Defaults to "12345", the same as slots 1 and 3.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffCycle2", "12345");
    }

    public static void saveFuhaoOpenOffCycle3(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffCycle3", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffCycle3(Context context) {
        // Defaults to "12345", the same as slots 1 and 2.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffCycle3", "12345");
    }

    /**
     * Read back by getFuhaoOpenOff1 further down, which defaults to true.
     */
    public static void saveFuhaoOpenOff1(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOff1", state);
        sharedata.commit();
    }

    /**
     * Writes "FuhaoOpenOffTime1", a separate key from "FuhaoOpenTime1" and "FuhaoOffTime1", which
     * have their own methods below.
     */
    public static void saveFuhaoOpenOffTime1(Context context, String time) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffTime1", time);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffTime1(Context context) {
        // Returns null when unset, unlike getFuhaoOpenTime1 and getFuhaoOffTime1, which fall back
        // to fixed times.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffTime1", null);
    }

    public static void saveFuhaoOpenOffTime2(Context context, String time) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffTime2", time);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffTime2(Context context) {
        // Returns null when slot 2's time was never saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffTime2", null);
    }

    public static void saveFuhaoOpenOffTime3(Context context, String time) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenOffTime3", time);
        sharedata.commit();
    }

    public static String getFuhaoOpenOffTime3(Context context) {
        // Returns null when slot 3's time was never saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenOffTime3", null);
    }

    public static boolean getFuhaoOpenOff1(Context context) {
        // Defaults to true, so slot 1 counts as on until false is saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOff1", true);
    }

    /**
     * Stores the time string unchecked; nothing here parses it or enforces a format.
     */
    public static void saveFuhaoOpenTime1(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenTime1", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenTime1(Context context) {
        // Falls back to the string "07:00" when slot 1's open time was never saved; slots 2 and 3
        // use the same default.
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenTime1", "07:00");
        return state;
    }

    public static void saveFuhaoOffTime1(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOffTime1", state);
        sharedata.commit();
    }

    public static String getFuhaoOffTime1(Context context) {
        // Falls back to "23:00" when unset, so an untouched slot spans "07:00" to "23:00".
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOffTime1", "23:00");
        return state;
    }

    public static void saveFuhaoOpenOffOnTime1(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOffOnTime1", state);
        sharedata.commit();
    }

    public static boolean getFuhaoOpenOffOnTime1(Context context) {
        // Defaults to false for each slot, unlike FuhaoOpenOff, which defaults to true.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOffOnTime1", false);
    }

    public static void saveFuhaoNocall1(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNocall1", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNocall1(Context context) {
        // Defaults to false, so slot 1 does not block calls until true is saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNocall1", false);
    }

    public static void saveFuhaoNoSms1(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNoSms1", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNoSms1(Context context) {
        // Defaults to false, so slot 1 does not block SMS until true is saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNoSms1", false);
    }

    /**
     * Slot 2's methods mirror slot 1's, with the same defaults but keys ending in 2.
     */
    public static void saveFuhaoOpenOff2(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOff2", state);
        sharedata.commit();
    }

    public static boolean getFuhaoOpenOff2(Context context) {
        // Defaults to true, like slot 1.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOff2", true);
    }

    public static void saveFuhaoOpenTime2(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenTime2", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenTime2(Context context) {
        // Defaults to "07:00", like slot 1.
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenTime2", "07:00");
        return state;
    }

    public static void saveFuhaoOffTime2(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOffTime2", state);
        sharedata.commit();
    }

    public static String getFuhaoOffTime2(Context context) {
        // Defaults to "23:00", like slot 1.
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOffTime2", "23:00");
        return state;
    }

    public static void saveFuhaoOpenOffOnTime2(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOffOnTime2", state);
        sharedata.commit();
    }

    public static boolean getFuhaoOpenOffOnTime2(Context context) {
        // Defaults to false, like slot 1.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOffOnTime2", false);
    }

    public static void saveFuhaoNocall2(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNocall2", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNocall2(Context context) {
        // Defaults to false, like slot 1.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNocall2", false);
    }

    public static void saveFuhaoNoSms2(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNoSms2", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNoSms2(Context context) {
        // Defaults to false, like slot 1.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNoSms2", false);
    }

    /**
     * Slot 3's methods mirror slot 1's, with the same defaults but keys ending in 3.
     */
    public static void saveFuhaoOpenOff3(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOff3", state);
        sharedata.commit();
    }

    public static boolean getFuhaoOpenOff3(Context context) {
        // Defaults to true, like slots 1 and 2.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOff3", true);
    }

    public static void saveFuhaoOpenTime3(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOpenTime3", state);
        sharedata.commit();
    }

    public static String getFuhaoOpenTime3(Context context) {
        // Defaults to "07:00", like slots 1 and 2.
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOpenTime3", "07:00");
        return state;
    }

    public static void saveFuhaoOffTime3(Context context, String state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putString("FuhaoOffTime3", state);
        sharedata.commit();
    }

    public static String getFuhaoOffTime3(Context context) {
        // Defaults to "23:00", like slots 1 and 2.
        String state = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("FuhaoOffTime3", "23:00");
        return state;
    }

    public static void saveFuhaoOpenOffOnTime3(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoOpenOffOnTime3", state);
        sharedata.commit();
    }

    public static boolean getFuhaoOpenOffOnTime3(Context context) {
        // Defaults to false, like slots 1 and 2.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoOpenOffOnTime3", false);
    }

    public static void saveFuhaoNocall3(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNocall3", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNocall3(Context context) {
        // Defaults to false, like slots 1 and 2.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNocall3", false);
    }

    public static void saveFuhaoNoSms3(Context context, boolean state) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FuhaoNoSms3", state);
        sharedata.commit();
    }

    public static boolean getFuhaoNoSms3(Context context) {
        // Defaults to false, like slots 1 and 2.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FuhaoNoSms3", false);
    }

    public static boolean isFirstComeInInterceptSms(Context context) {
        // Returns true until a value is saved. Unlike getFirstShowScroll, reading does not clear
        // it; the caller must call saveFirstComeInInterceptSms.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FirstComeInInterceptSms", true);
    }

    /**
     * Accepts either value, so passing true makes the first-visit state apply again.
     */
    public static void saveFirstComeInInterceptSms(Context context, boolean isFirstCome) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FirstComeInInterceptSms", isFirstCome);
        sharedata.commit();
    }

    public static boolean isFirstRefreshSms(Context context) {
        // Returns true until saveFirstRefreshSms stores false; reading does not change it.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("FirstRefreshSms", true);
    }

    public static void saveFirstRefreshSms(Context context, boolean isFirstRefresh) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("FirstRefreshSms", isFirstRefresh);
        sharedata.commit();
    }

    public static boolean getIsDHTTOYKDH(Context context) {
        // Reads the key "DHTYKDH", whose spelling differs from the method name; it defaults to
        // false.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("DHTYKDH", false);
    }

    /**
     * Writes the same "DHTYKDH" key that getIsDHTTOYKDH reads, whatever the parameter is named.
     */
    public static void saveisDHTTOYKDH(Context context, boolean isFirstRefresh) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("DHTYKDH", isFirstRefresh);
        sharedata.commit();
    }

    public static boolean getZLTip(Context context) {
        // Defaults to false until saveZLTip stores true.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("ZLTip", false);
    }

    public static void saveZLTip(Context context, boolean isShow) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("ZLTip", isShow);
        sharedata.commit();
    }

    public static boolean getHaveShowZl(Context context) {
        // Defaults to false; it uses its own key, separate from "ZLTip".
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("HaveShowZl", false);
    }

    public static void saveHaveShowZl(Context context, boolean isShow) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("HaveShowZl", isShow);
        sharedata.commit();
    }

    public static int getNumberOwnPlace(Context context) {
        // Returns -1 when nothing was saved, which sets it apart from any value the caller stored
        // unless that value is also -1.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getInt("NumberOwnPlace", -1);
    }

    /**
     * Stores the int parameter under "NumberOwnPlace" with putInt, so it must be read back with
     * getInt, as getNumberOwnPlace does.
     */
    public static void saveNumberOwnPlace(Context context, int isShow) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putInt("NumberOwnPlace", isShow);
        sharedata.commit();
    }

    public static void saveSmsTipShow(Context context, boolean isShow) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("SmsTipShow", isShow);
        sharedata.commit();
    }
    
    
    public static boolean getIsSmsTipShow(Context context) {
        // Defaults to true, so the SMS tip shows until false is saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("SmsTipShow", true);
    }
    
    
    public static void saveContactTipShow(Context context, boolean isShow) {
        Editor sharedata = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("ContactTipShow", isShow);
        sharedata.commit();
    }
    
    public static boolean getIsContactTipShow(Context context) {
        // Defaults to true, so the contact tip shows until false is saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("ContactTipShow", true);
    }
    
    /**
     * Writes "callingidForSave", a fourth key separate from "callingId" and "callingid".
     */
    public static void saveChooseCallingIDForSave(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("callingidForSave", callingID);
        editor.commit();
    }
    
    public static String getChooseCallingIDForSave(Context context) {
        // Returns "-1000" when unset, a different default from the other calling-ID getters.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("callingidForSave", "-1000");
    }
    
    public static void saveChooseCallRecordsByID(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("callRecordsByID", callingID);
        editor.commit();
    }
    
    public static String getChooseCallRecordsByID(Context context) {
        // Returns "-3" when nothing was saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("callRecordsByID", "-3");
    }
    
    public static void saveChooseCallByID(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("chooseCallByID", callingID);
        editor.commit();
    }

    public static String getChooseCallByID(Context context) {
        // Returns "0" when nothing was saved.
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("chooseCallByID", "0");
    }
    
    
    public static void saveChooseMsgRecordsByID(Context context, String callingID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("msgRecordsByID", callingID);
        editor.commit();
    }
    
    /**
     * Reads "msgRecordsByID", the key saveChooseMsgRecordsByID writes, despite the different
     * spelling of the method name; it defaults to "-2".
     */
    public static String getChooseMsgRecsordsByID(Context context) {
        return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getString("msgRecordsByID", "-2");
    }
    

    /** Set once the oldest launcher has started the app. */
    public static void saveAppLaunched(Context context, boolean launched) {
        // Chains edit(), putBoolean and commit() in one statement, so the flag is written before
        // the method returns.
        context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit().putBoolean("appLaunched", launched).commit();
    }
}
