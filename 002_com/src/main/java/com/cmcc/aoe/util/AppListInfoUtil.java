/*
 * Builds a list of label and package-name pairs for installed apps that lack the system flag,
 * using one PackageManager query. For each package, the label and icon are loaded through the
 * manager, and an entry is kept only when an icon comes back. The nested holder carries just the
 * two strings.
 */
package com.cmcc.aoe.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class AppListInfoUtil {
    private static String TAG = "AppListInfoUtil";

    /**
     * @param pm
     * @return 返回非系统应用的信息列表
     */
    public static List<AppInfo> getInstalledAppList(PackageManager pm) {
        List<AppInfo> installedAppList = new ArrayList<AppInfo>();
        try {
            // Flag 0 asks for basic package data only. Any exception here or in the loop ends the
            // scan, and the entries gathered so far are returned.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo pInfo = packageInfos.get(i);
                //过滤掉系统app
                if ((ApplicationInfo.FLAG_SYSTEM & pInfo.applicationInfo.flags) != 0) {
                    continue;
                }
                final AppInfo info = new AppInfo();
                info.setName(pInfo.applicationInfo.loadLabel(pm).toString());
                info.setPackageName(pInfo.packageName);
                Drawable drawable = pInfo.applicationInfo.loadIcon(pm);
                if (drawable != null) {
                    installedAppList.add(info);
                }
            }
        } catch (Exception e) {
        }
        return installedAppList;
    }

    public static class AppInfo {
        private String name;
        private String packageName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

    }
}
