/*
 * Reads and writes individual app settings in SharedPreferences, each group in its own private
 * preference file opened on every call. The start-page advert is kept as Gson JSON and the main
 * number as Base64 text; the rest are plain booleans or strings with a default applied on read.
 * Writes use apply(), so later reads in the same process see the new value at once while the disk
 * write happens in the background.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cmcc.numberportable.utils.log.Log;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 设置相关的辅助方法
 */
@NBSInstrumented
public class SettingUtil {

    private static final String TAG = SettingUtil.class.getSimpleName();
    private static final String START_PAGE_ADVERT = "start_page_advert";
    private static final String MAIN_NUMBER = "MainNumber";
    private static final String SHOW_SMS = "showSms";
    private static final String MESSAGE_RECEIVE = "messageReceive";
    private static final String CALL_FRAME = "callFrame";
    private static final String ZIP_RES = "zipRes";
    private static final String FIRST_CALL_PHONE = "firstCallPhone";

    /**
     * Returns null when nothing is stored or after clearStartPageAdvert, since both leave an empty
     * string. Otherwise it parses the JSON written by saveStartPageAdvert back into an AdInfo.
     */
    public static AdInfo getStartPageAdvert(Context c){
        SharedPreferences sp = c.getSharedPreferences(START_PAGE_ADVERT,android.content.Context.MODE_PRIVATE);
        String data = sp.getString(START_PAGE_ADVERT,"");
        Log.d(TAG, "getStartPageAdvert data = " + data);
        if(StringUtils.isEmpty(data)){
            return null;
        }else{
            Gson gson = new GsonBuilder()
                    .create();
            // Malformed stored JSON makes Gson throw instead of returning null.
            return NBSGsonInstrumentation.fromJson(gson, data, AdInfo.class);
        }
    }

    /**
     * Serializes with default Gson settings into the same file and key that getStartPageAdvert
     * reads.
     */
    public static void saveStartPageAdvert(Context c,AdInfo info){
        SharedPreferences sp = c.getSharedPreferences(START_PAGE_ADVERT,android.content.Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder()
                .create();
        String data = NBSGsonInstrumentation.toJson(gson, info);
        Log.d(TAG,"saveStartPageAdvert data = " + data);
        sp.edit().putString(START_PAGE_ADVERT,data).apply();
    }

    public static void clearStartPageAdvert(Context c){
        SharedPreferences sp = c.getSharedPreferences(START_PAGE_ADVERT,android.content.Context.MODE_PRIVATE);
        // Clearing writes an empty string, which getStartPageAdvert treats as no advert.
        sp.edit().putString(START_PAGE_ADVERT,"").apply();
    }

    /**
     * Returns the plain number by decoding the Base64 text written by saveMainNumber.
     * getEncodeMainNumber returns the same stored value without decoding.
     */
    public static String getMainNumber(Context context){
        SharedPreferences sp = context.getSharedPreferences(MAIN_NUMBER,
                android.content.Context.MODE_PRIVATE);
        String data = sp.getString("mainNumber","");
        return SettingUtil.decode(data);
    }

    public static String getEncodeMainNumber(Context context){
        SharedPreferences sp = context.getSharedPreferences(MAIN_NUMBER,
                android.content.Context.MODE_PRIVATE);
        return sp.getString("mainNumber","");
    }

    public static void saveMainNumber(Context context,String num){
        SharedPreferences sp = context.getSharedPreferences(MAIN_NUMBER,
                android.content.Context.MODE_PRIVATE);
        // Stored as NO_WRAP Base64, so there are no line breaks, e.g. "123" is stored as "MTIz". A
        // null num throws NullPointerException inside encode.
        sp.edit().putString("mainNumber",SettingUtil.encode(num)).apply();
    }

    private static String decode(String data){
        // Uses the platform default charset, as encode does. Malformed Base64 makes Base64.decode
        // throw IllegalArgumentException.
        return new String(Base64.decode(data.getBytes(), Base64.NO_WRAP));
    }

    private static String encode(String data){
        return Base64.encodeToString(data.getBytes(),Base64.NO_WRAP);
    }

    /**
     * Shares the SHOW_SMS file with the notification-window flag under a separate key. This flag
     * defaults to false, while that one defaults to true.
     */
    public static boolean getSmsWindow(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHOW_SMS,
                android.content.Context.MODE_PRIVATE);
        return sp.getBoolean("showSmsWindow",false);
    }

    public static void saveSmsWindow(Context context,boolean show){
        SharedPreferences sp = context.getSharedPreferences(SHOW_SMS,
                android.content.Context.MODE_PRIVATE);
        sp.edit().putBoolean("showSmsWindow",show).apply();
    }

    public static boolean getNotiWindow(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHOW_SMS,
                android.content.Context.MODE_PRIVATE);
        return sp.getBoolean("showNotiWindow",true);
    }

    public static void saveNotiWindow(Context context,boolean show){
        SharedPreferences sp = context.getSharedPreferences(SHOW_SMS,
                android.content.Context.MODE_PRIVATE);
        sp.edit().putBoolean("showNotiWindow",show).apply();
    }

    public static boolean getMessageReceive(Context context){
        SharedPreferences sp = context.getSharedPreferences(MESSAGE_RECEIVE,
                android.content.Context.MODE_PRIVATE);
        // Defaults to false until saveMessageReceive stores a value.
        return sp.getBoolean("receive",false);
    }

    public static void saveMessageReceive(Context context,boolean show){
        SharedPreferences sp = context.getSharedPreferences(MESSAGE_RECEIVE,
                android.content.Context.MODE_PRIVATE);
        sp.edit().putBoolean("receive",show).apply();
    }

    public static boolean getCallFrame(Context context){
        SharedPreferences sp = context.getSharedPreferences(CALL_FRAME,
                android.content.Context.MODE_PRIVATE);
        // getCallFrame and setCallFrame must use the same key, "callfram", or stored values are
        // not found; the read defaults to true.
        return sp.getBoolean("callfram",true);
    }

    public static void setCallFrame(Context context,boolean callFrame){
        SharedPreferences sp = context.getSharedPreferences(CALL_FRAME,
                android.content.Context.MODE_PRIVATE);
        sp.edit().putBoolean("callfram",callFrame).apply();
    }
    /**
     * Version of the downloaded picture resources; "10000" until a package has been unpacked.
     */
    public static String getZipResVersion(Context context){
        SharedPreferences sp = context.getSharedPreferences(ZIP_RES,
                android.content.Context.MODE_PRIVATE);
        return sp.getString("version","10000");
    }

    /**
     * Any saved string replaces the "10000" default that getZipResVersion returns.
     */
    public static void saveZipResVersion(Context context,String version){
        SharedPreferences sp = context.getSharedPreferences(ZIP_RES,
                android.content.Context.MODE_PRIVATE);
        sp.edit().putString("version",version).apply();
    }

    /**
     * Whether the call guide is still to be shown after a call; true until it is saved false.
     */
    public static boolean getIsFirstCallPhone(Context context){
        SharedPreferences sp = context.getSharedPreferences(FIRST_CALL_PHONE,
                android.content.Context.MODE_PRIVATE);
        return sp.getBoolean("isFirst",true);
    }
}
