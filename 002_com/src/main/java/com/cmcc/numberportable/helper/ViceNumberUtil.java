package com.cmcc.numberportable.helper;

import android.content.Context;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ViceNumberProvider;

import java.util.ArrayList;

/**
 * 主副号信息：本地号码表（ViceNumberProvider）中已开通的号码，主号在第一项
 */
public class ViceNumberUtil {

    /**
     * 主号及已开通的副号
     */
    public static ArrayList<ViceNumberInfo> getAll(Context context) {
        return ViceNumberProvider.getNumbers(context, false);
    }

    public static ArrayList<ViceNumberInfo> getViceNumbers(Context context) {
        return getAll(context);
    }

    public static ArrayList<ViceNumberInfo> getViceNumberList(Context context) {
        return getAll(context);
    }

    /**
     * 开机的副号的CallingID连成的串，如副号1、3开机时为"13"
     */
    public static String getViceData(Context context) {
        StringBuilder ids = new StringBuilder();
        for (ViceNumberInfo info : getAll(context)) {
            if (!"0".equals(info.CallingID) && info.Status) {
                ids.append(info.CallingID);
            }
        }
        return ids.toString();
    }

    public static String getEnabledSubGroupIds(Context context) {
        return getViceData(context);
    }
}
