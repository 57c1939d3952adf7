/*
 * Starts Xiaomi push. Registration with the app id and key runs only when the current process is
 * the app's main process, but the SDK logger is installed in every process. The logger turns one
 * specific SDK message about sending before initialization into an error report to the commutator,
 * but only while no token is cached in the push settings. The single instance is built eagerly at
 * class load.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.cmcc.aoe.util.Log;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送初始化
 *
 */
public class XiaomiPushInitializer {
    private static XiaomiPushInitializer instance = new XiaomiPushInitializer();

    Context context;

    private XiaomiPushInitializer() {}

    public static XiaomiPushInitializer getInstance() {
        return instance;
    }

    public void initialize(Context context, String appid, String appKey) {
        // The context must be stored first, because isMainProcess reads this field.
        this.context = context;
        //只在主进程执行
        if (isMainProcess()) {
            MiPushClient.registerPush(context, appid, appKey);
        }
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                Log.showTestInfo("XiaomiPush","setTag:"+tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.showTestInfo("XiaomiPush","log2 "+content+t);
            }

            @Override
            public void log(String content) {
                // When a token is already cached, this message is neither reported nor logged; all
                // other non-empty or empty content goes to the test log.
                if (!TextUtils.isEmpty(content) && content.contains("Don't send message before initialization succeeded!")) {
                    String cachedToken = AoiPushSetting.PstSharedPreferences.getTPToken(context);
                    if (TextUtils.isEmpty(cachedToken)) {
                        TPMessageCommutator.getInstance().onError(context,content);
                    }
                } else {
                    Log.showTestInfo("XiaomiPush","milog "+content);
                }
            }
        });
    }

    /**
     * 判断当前进程是否是主进程
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo>    processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one whose name equals the package name. For example, a
            // process "a.b:push" for package "a.b" does not match, so registration is skipped
            // there.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
