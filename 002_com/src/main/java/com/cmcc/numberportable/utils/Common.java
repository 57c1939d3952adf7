/*
 * Looks up the device's main phone number. A saved value is returned at once; when none is saved,
 * a background thread asks YZNLCtrlSync for it, passing the saved IMSI, the IMEI, the OS release
 * and the model. The answer comes back through the caller's Handler, and a number that is found is
 * saved through SettingUtil, so later calls return it directly.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.ui.component.SmsDialogView;
import com.draderex.openability.yznl.YZNLCtrlSync;

import java.util.HashMap;

public class Common {
    public static final int SUCCESS = 0;
    public static final int H_ECOP_GETNUMBER_ERROR = -2;
    public static final String TAG = "====getPhone====";
    public static Context context;
    public static String GETNUMBER_ERROR = "获取号码失败。";
    public static SmsDialogView dialogView;
    public static HashMap<Long, String> recoverMap = new HashMap<Long, String>();

    /**
     * Returns null or "" when nothing is saved; the lookup started here reports only later as a
     * Handler message, never through this return value. Also stores ctx in the static context
     * field.
     */
    public static String getPhone(Context ctx, final Handler handler) {
        Common.context = ctx;
        String phoneNum = SettingUtil.getMainNumber(ctx);
        if (null == phoneNum || phoneNum.equals("")) {
            GetPhoneNumber(ctx, handler);
        }
        return phoneNum;
    }

    public static void GetPhoneNumber(final Context ctx, final Handler handler) {
        new Thread() {
            public void run() {
                // Runs on the new thread rather than the caller's; the Handler then delivers its
                // messages on its own looper's thread.
                YZNLCtrlSync ctrl = new YZNLCtrlSync(ctx);
                String imsi = SIMSUtil.getSavedIMSI(ctx);
                String version = Build.VERSION.RELEASE;
                String imei = SIMSUtil.getIMEI(ctx);
                String model = Build.MODEL;
                String phone = ctrl.getPhone(imsi, imei, version, model);

                // An empty result sends what H_ECOP_GETNUMBER_ERROR (-2) with GETNUMBER_ERROR
                // under "retmsg"; otherwise the number is saved before SUCCESS (0) is sent with
                // the number in obj, so a handler reading SettingUtil already sees it.
                if (TextUtils.isEmpty(phone)) {

                    LogUtil2.print(TAG, GETNUMBER_ERROR);
                    if (null != handler) {
                        Bundle data = new Bundle();
                        data.putString("retmsg", GETNUMBER_ERROR);
                        Message msg = handler.obtainMessage();
                        msg.what = H_ECOP_GETNUMBER_ERROR;
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } else {
                    LogUtil2.print(TAG, phone);
                    SettingUtil.saveMainNumber(ctx, phone);
                    if (null != handler) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = phone;
                        handler.sendMessage(msg);
                    } else {
                        LogUtil2.print(TAG, "handler is null");
                    }
                }
            }
        }.start();
    }

}
