/*
 * Drives the vice-number binding flow: it prompts for login, jumps to the main screen, requests a
 * dynamic code and confirms it. Both network steps run on their own threads and call GlobalDHTSDK
 * with the stored auth code. They report back only through the caller's Handler. The code request
 * uses message codes 1 and 2, and confirmation uses 6, 7 and 8, with id and detail strings in the
 * message bundle. The Handler passed in therefore decides which thread handles the results.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class BindEntityUtil {
    public BindEntityUtil() {
    }

    /**
     * Confirm dismisses the dialog and opens LoginActivity, while cancel only dismisses; both
     * listeners share the one DialogFactory, so dismissDialog closes the dialog it built.
     */
    public static void goToLoginDialog(final Activity main_activity) {
        final DialogFactory dialogConfig = new DialogFactory();
        dialogConfig.getTwoButtonDialog(main_activity, "请先验证手机号码", "请先验证您的手机号码，才能获取您的副号信息", "去验证", "取消", new View.OnClickListener(){
            public void onClick(View arg0) {
                dialogConfig.dismissDialog();
                Intent intent = new Intent();
                intent.setClass(main_activity, LoginActivity.class);
                main_activity.startActivity(intent);
            }
        }, new View.OnClickListener(){
            public void onClick(View arg0) {
                dialogConfig.dismissDialog();
            }
        });
    }

    public static void gotoLook(String account, Activity main_activity) {
        Intent intent = new Intent();
        intent.setClass(main_activity, MainActivity.class);
        // goToMain uses the same fixed flag value; here the account is stored through
        // GlobalData.setShowNumber before the activity is started.
        intent.addFlags(872415232);
        GlobalData.setShowNumber(account);
        main_activity.startActivity(intent);
    }
    /**
     * 从主页面回到副号主页面
     */
    public static void goToMain(Activity main_activity) {
        Intent intent = new Intent();
        intent.setClass(main_activity, MainActivity.class);
        intent.addFlags(872415232);
        main_activity.startActivity(intent);
    }

    /**
     * With an auth code, a non-null response with id "0000" sends what 1 with the detail. Any
     * other id sends what 2 with id and detail. A null response sends what 2 with an empty id and
     * the bind_by_sms text. Without an auth code, SubPhoneTool is asked to obtain one, and this
     * thread sends no result itself.
     */
    public static void startGetCodeThread(final Activity acitivty, final String callNum, final Handler bindHandler) {
        new Thread() {
            public void run() {
                String authCode = SettingUtil.getAuthCode(acitivty);
                if (authCode != null) {
                    RespResult sendCode = GlobalDHTSDK.subphoneDynacode(authCode, callNum);
                    if (sendCode != null) {
                        // The ECOPTools counter is reset to 0 whenever the SDK returns any
                        // response, whether or not it succeeded.
                        ECOPTools.ECOPcounts = 0;
                        Message msg = bindHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("detail", sendCode.msg);
                        if ("0000".equals(sendCode.getId())) {
                            ECOPTools.ECOPcounts = 0;
                            msg.what = 1;
                            msg.setData(bundle);
                            bindHandler.sendMessage(msg);
                        } else {
                            msg.what = 2;
                            bundle.putString("id", sendCode.id);
                            msg.setData(bundle);
                            bindHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = bindHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        msg.what = 2;
                        bundle.putString("id", "");
                        bundle.putString("detail", acitivty.getResources().getString(R.string.bind_by_sms));
                        msg.setData(bundle);
                        bindHandler.sendMessage(msg);
                    }
                } else {
                    // Looper.prepare gives this worker thread its own message queue so
                    // looper-based APIs can run on it. Looper.loop then keeps the thread
                    // processing messages until the looper is quit, so the thread does not end on
                    // its own.
                    Looper.prepare();
                    SubPhoneTool stool = new SubPhoneTool(acitivty, bindHandler);
                    stool.getAuthCode();
                    Looper.loop();
                }

            }
        }.start();
    }

    /**
     * BindEntityThread is an inner, non-static class, so it can only be created through a
     * BindEntityUtil instance; that is why this method is not static.
     */
    public void startBindEntityThread(String checkCode, Context context, String number, Handler handler) {
        new BindEntityUtil.BindEntityThread(checkCode, context, number, handler).start();
    }

    public class BindEntityThread extends Thread {
        public String checkCode;
        public Context context;
        public String number;
        public Handler bindHandler;

        public BindEntityThread(String checkCode, Context context, String number, Handler handler) {
            this.checkCode = checkCode;
            this.context = context;
            this.number = number;
            this.bindHandler = handler;
        }

        public void run() {
            super.run();
            String authCode = SettingUtil.getAuthCode(this.context);
            // Outcomes: a null response sends what 7 with only the detail 验证失败. An id of "0000" or
            // "0050" sends what 6, and any other id sends what 8. The last two both carry the
            // response id and msg.
            RespResult respResult = GlobalDHTSDK.subphoneConfir(authCode, this.number, this.checkCode);
            Message message = this.bindHandler.obtainMessage();
            Bundle bundle = new Bundle();
            if (respResult != null) {
                if (!"0000".equals(respResult.id) && !"0050".equals(respResult.id)) {
                    message.what = 8;
                    bundle.putString("id", respResult.id);
                    bundle.putString("detail", respResult.msg);
                    message.setData(bundle);
                    this.bindHandler.sendMessage(message);
                } else {
                    message.what = 6;
                    bundle.putString("id", respResult.id);
                    bundle.putString("detail", respResult.msg);
                    message.setData(bundle);
                    this.bindHandler.sendMessage(message);
                }
            } else {
                message.what = 7;
                bundle.putString("detail", "验证失败");
                message.setData(bundle);
                this.bindHandler.sendMessage(message);
            }

        }
    }
}
