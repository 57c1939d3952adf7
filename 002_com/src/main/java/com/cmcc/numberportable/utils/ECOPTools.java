/*
 * Saves to default shared preferences the numbers a user may choose for outgoing calls, under one
 * key together with the time they were saved.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cmcc.numberportable.util.UtilDate;

/**
 * 无PC端工具类
 *
 */
public class ECOPTools {

    public static int ECOPcounts = 0;// 无PC插件注册标示

    /**
     * 设置用户可以选择呼出的小号码 String[] nums 号码 "131xxxxxxxx"
     */
    public static void setChooseAbleViceNumber(Context context, String[] nums) {
        try {
            // A null or empty array stores an empty string rather than removing the key.
            if (nums == null || nums.length == 0) {
                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .edit()
                        .putString("choosedableViceNumber", "")
                        .commit();
                return;
            }
            long data = UtilDate.getCurrentDate();
            StringBuffer sb = new StringBuffer("");
            for (String num : nums) {
                sb.append(num + ",");
            }
            // Stored as "num1,num2,...:timestamp"
            String entry = sb.substring(0, sb.lastIndexOf(",")) + ":"
                    + String.valueOf(data);

            // commit writes synchronously; any exception in building or saving is printed and
            // ignored.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("choosedableViceNumber", entry)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
