/*
 * Keeps the vice-number-to-nickname pairs in the private "number_data" preferences file, with each
 * number as a key and its nickname as the value. replaceAll rewrites the whole file,
 * saveViceNumber adds or overwrites one entry, and removeViceNumber or clearAll deletes entries.
 * Full vice-number records are read through ViceNumberDao instead of this file, and getCallingIds
 * builds its string from those records.
 */
package com.cmcc.numberportable.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.ArrayList;
import java.util.List;

public class ViceNumberPrefs {

    public static final boolean debug = false;
    private static final String prefsName = debug ? ("number_data") : "number_data";

    public static void replaceAll(Activity activity, List<ViceNumberInfo> infos) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // clear and the puts share one editor, and clear is applied first on commit, so the file
        // ends up holding exactly the given list; a number repeated in the list keeps its last
        // nickname.
        edit.clear();

        for (int i = 0; i < infos.size(); i++) {
            ViceNumberInfo info = infos.get(i);
            edit.putString(info.Number, info.NickName);
        }
        edit.commit();
    }

    public static void saveViceNumber(Activity activity, ViceNumberInfo info) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Putting an existing number overwrites its nickname, so this works as both insert and
        // update.
        edit.putString(info.Number, info.NickName);
        edit.commit();
    }

    public static void clearAll(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear().commit();
    }

    /**
     * 删除副号
     */
    public static void removeViceNumber(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }


    public static String nickNameOrDefault(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public static String getCallingIds(Context context) {
        String callingIds = "";
        ArrayList<ViceNumberInfo> viceNumbers = getViceNumbers(context);
        // A null or empty list leaves the result as the empty string.
        if (viceNumbers != null && viceNumbers.size() > 0) {
            String[] ids = new String[viceNumbers.size()];
            for (int i = 0; i < viceNumbers.size(); i++) {
                ids[i] = viceNumbers.get(i).CallingID;
                // The ids are joined with no separator, so ids "12" and "34" yield "1234".
                callingIds += ids[i];
            }
        }
        return callingIds;
    }

    /**
     * 返回所有副号信息
     */
    public static ArrayList<ViceNumberInfo> getViceNumbers(Context context) {
        return ViceNumberDao.getAllViceNumbers(context, false, false);
    }

}
