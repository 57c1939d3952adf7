/*
 * Clears the locally stored sign-in data when the vice-number data has expired, then asks the user
 * whether to verify again. needLoginAgain deletes the stored vice numbers, local devices, FuKa
 * provider rows, main number and a request header, refreshes the resident notification, and only
 * then shows a two-button dialog. Confirming opens LoginActivity; cancelling either sends a call
 * broadcast from MainActivity or closes FuhaoPoolActivity.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.db.DBTableFuKaInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.receiver.ResidentNotification;
import com.cmic.thirdpartyapi.DeviceService;

/**
 * Description:请重新登录操作，清理数据
 */
public class LoginUtil {

    // 登录失败
    public final static int L_FAIL = 0;

    // 登录成功
    public final static int L_SUCCESS = 1;

    //无网络
    public final static int L_NO_NET = 2;

    // 当前已是最新版本，无需更新
    public final static int L_NO_UPDATE = 3;

    // 副号码为空
    public final static int L_NO_VICE = 4;

    //访问超时
    public final static int L_OUT_TIME = 6;

    //未登陆
    public final static int L_NO_NUMBER = 7;

    //更新失效，重新获取updatecode
    public final static int L_UPDATE_CODE = 8;

    /**
     * 副号码过期，清理token信息等数据
     *
     * @param activity
     */
    public static void needLoginAgain(Activity activity) {
        ViceNumberDao.deleteAllViceNumbers(activity);
        // Subscribing is what starts the device clear; the EmptySubscriber attaches no handling of
        // its own to the outcome.
        DeviceService.getInstance(activity).clearLocalDevices()
                .subscribe(new EmptySubscriber());
        // Null selection and arguments delete every row behind this content URI.
        activity.getContentResolver().delete(DBTableFuKaInfo.FuKaInfoColumns.CONTENT_URI, null, null);
        SettingUtil.saveMainNumber(activity, "");
        RequestHelper.clearYHSZDHeader(activity);
        // The notification is refreshed after all stored data is cleared, so it is rebuilt from
        // the cleared state.
        ResidentNotification.requestNotificationRefresh(activity);
        showLoginDialogTips(activity);
    }

    /**
     * 副号码过期，登录过期
     *
     * @param activity
     */
    private static void showLoginDialogTips(final Activity activity) {
        // The factory is kept final so both click listeners can dismiss the same dialog it
        // creates.
        final DialogFactory factory = new DialogFactory();
        factory.getTwoButtonDialog(activity, "请验证手机号码", activity.getString(R.string.update_code_overtime)
                , "去验证", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        factory.dismissDialog();
                        // FuhaoPoolActivity is finished before LoginActivity starts, so leaving
                        // the login screen does not return to it.
                        if (activity instanceof FuhaoPoolActivity) {
                            activity.finish();
                        }
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        factory.dismissDialog();
                        // Cancelling from MainActivity sends the com.fuhao.callphone broadcast
                        // with these extras, from FuhaoPoolActivity closes that screen, and from
                        // any other activity only dismisses the dialog.
                        if (activity instanceof MainActivity) {
                            Intent intent = new Intent();
                            intent.setAction("com.fuhao.callphone");
                            intent.putExtra("callphone", "1");
                            intent.putExtra("fu_hao_order", "1");
                            intent.putExtra("isCalling", false);
                            activity.sendBroadcast(intent);
                        } else if (activity instanceof FuhaoPoolActivity) {
                            activity.finish();
                        }

                    }
                });
    }

}
