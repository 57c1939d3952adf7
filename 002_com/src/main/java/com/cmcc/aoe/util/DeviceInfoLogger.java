/*
 * Writes debug lines about an app and the device through Log.showTestInfo, so they go only to the
 * log file and only while Log's debug switch is on. It first logs the version of the named
 * package, or of the calling app when the name is empty. Then it reads five Build fields by
 * reflection and ends with the SDK level.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 测试用来打印手机Build信息
 */

public class DeviceInfoLogger {

    public static void logDeviceInfo(Context context, String pname) {
        StringBuffer sb = new StringBuffer(100);
        try {
            PackageManager pmm = context.getPackageManager();
            // A missing package throws NameNotFoundException, which skips the version line but not
            // the rest of the output.
            PackageInfo pi = pmm.getPackageInfo(TextUtils.isEmpty(pname) ? context.getPackageName() : pname,
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String name = pi.versionName == null ? "null" : pi.versionName;
                String code = pi.versionCode + "";
                // No separator is added, so versionName "1.0" with code 3 logs as
                // "pack:versionName:1.0versionCode:3".
                sb.append("versionName:").append(name).append("versionCode:").append(code);
                Log.showTestInfo("debugutil", "pack:" + sb);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        Field[] list = Build.class.getDeclaredFields();

        List<String> fildlist = new ArrayList<String>();
        fildlist.add("BRAND");
        fildlist.add("CPU_ABI");
        fildlist.add("CPU_ABI2");
        fildlist.add("DEVICE");
        fildlist.add("MODEL");


        // Each field is read on its own, so one failing field logs an error line and the loop goes
        // on to the next.
        for (Field f : list) {
            try {
                f.setAccessible(true);
                String filedname = f.getName();
                if (fildlist.contains(filedname)) {
                    Log.showTestInfo("debugutil", filedname + " : " + f.get(null));
                }

            } catch (Exception e) {
                Log.showTestInfo("debugutil", "collect dinfo errr:" + e.getMessage());
            }
        }

        Log.showTestInfo("debugutil", "osver:" + Build.VERSION.SDK_INT);
    }


}
