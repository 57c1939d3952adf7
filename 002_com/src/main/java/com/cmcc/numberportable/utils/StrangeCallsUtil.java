package com.cmcc.numberportable.utils;

import android.content.Context;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.bean.MarkNumber;

/**
 * 陌生号码标记SDK的启动与本地标记查询
 */
public class StrangeCallsUtil {

    /**
     * 启动SDK：拷贝离线库、注册设备、获取位置
     */
    public static void initStrangeCallSdk(Context context) {
        // Application context so the SDK does not hold the caller's Activity.
        StrangeCallsManager.init(context.getApplicationContext());
    }

    /**
     * 列表与详情页用：只查本地(标记表、缓存表、离线库)，无标记返回空串
     */
    public static String getMarkFromLocal(String number) {
        return getMark(number, false);
    }

    /**
     * 来电时用：立即查询，离线库命中情况会上报，并在后台向网络刷新该号码
     */
    public static String getMarkContentFromLocal(String number) {
        return getMark(number, true);
    }

    private static String getMark(String number, boolean isPromptly) {
        try {
            // isPromptly true is the incoming-call path. The SDK reports offline-library hits and
            // refreshes the number in the background.
            MarkNumber markNumber = StrangeCallsManager.getInstance().QueryNumberFromLocal(number, isPromptly);
            if (markNumber != null && markNumber.markContent != null) {
                return markNumber.markContent;
            }
        } catch (NullPointerException e) {
            // SDK未初始化
            e.printStackTrace();
        }
        // Empty for no mark, for a null result, or when the SDK is used before init.
        return "";
    }
}
