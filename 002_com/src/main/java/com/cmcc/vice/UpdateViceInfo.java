/*
 * Refreshes the locally stored vice numbers from a remote SDK on a background thread and reports
 * the outcome as a status code. getInstance must run first because it fills the static context,
 * application and result handler that every method reads. execute loads the local list, checks the
 * network, then takes one of three paths: it uses a saved auth code, registers with the saved main
 * number, or starts an asynchronous number lookup whose reply reaches callbackHandler and then
 * registers. getUserInfo turns the server list into viceNumberList_1 through addVice and writes it
 * only when IsUpdateVice finds a difference. publishProgress turns internal codes into the
 * application status and a message to the handler.
 */
package com.cmcc.vice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.CMWAP2CMNETUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.Common;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneList;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;

public class UpdateViceInfo {
    /**
     * These statics are replaced on every getInstance call, so the most recent caller's context
     * and handler receive all later results.
     */
    private static AndroidApplication appication;
    private static UpdateViceInfo instance = null;
    /**
     * Set false when execute's thread starts and set true by every publishProgress call, whatever
     * the code.
     */
    public static boolean isFinish = true;
    public static long insertTime = 0;
    public static long smsCodeTime = 0;
    public static int haveVice = 0;
    private static Context context;
    private static Handler handler;

    /**
     * Returns one shared instance but rebinds the static context, handler and application on each
     * call, even when the instance already exists.
     */
    public static UpdateViceInfo getInstance(Context mContext,
                                             Handler viceHandler) {
        context = mContext;
        handler = viceHandler;
        appication = (AndroidApplication) context.getApplicationContext();
        if (instance == null) {
            instance = new UpdateViceInfo();
        }
        return instance;
    }

    /**
     * viceNumberList is the local snapshot taken at the start of execute; viceNumberList_1 is
     * rebuilt from the server reply and compared against it.
     */
    ArrayList<ViceNumberInfo> viceNumberList = null;
    ArrayList<ViceNumberInfo> viceNumberList_1 = null;
    int loginResult = 0;
    boolean isReceiveSMS = false;

    public UpdateViceInfo() {

    }

    public void execute() {
        Thread thread1 = new Thread() {
            public void run() {
                try {

                    isFinish = false;
                    haveVice = 0;
                    // The local snapshot is loaded before the network check so that IsUpdateVice
                    // has something to compare against later.
                    viceNumberList = ViceNumberProvider
                            .getNumbers(context, true);
                    appication.setUpdateViceFinish(false);
                    // 判断网络
                    if (!NetUtil.checkNetStatus(context)) {
                        // With no network the status is set to 2 here, and publishProgress(6) then
                        // stores 2 and sends message 2; the return skips the CMNET switch and the
                        // final publish.
                        appication.setIsUpdateViceSuccess(2);
                        publishProgress(6);
                        return;
                    }
                    GlobalData.isCmWap = false;
                    String authCode = SettingUtil.getAuthCode(context);
                    // An auth code already exists, so user info is fetched and published first,
                    // and the login runs afterwards only to log its response.
                    if (authCode != null && !"".equals(authCode)) {
                        getUserInfo(authCode);
                        userLogin(authCode);
                    } else {
                        // Without an auth code, a saved main number is registered directly;
                        // otherwise the lookup replies later on callbackHandler, and this thread
                        // carries on without waiting.
                        String masternumber = SettingUtil.getMainNumber(context);
                        if (masternumber != null && !masternumber.equals(""))
                            registerin(masternumber);
                        else
                            Common.GetPhoneNumber(context, callbackHandler);

                    }

                    Log.e("result", "result:" + appication.getIsUpdateViceSuccess());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    publishProgress(2);
                }
                // Exceptions here are swallowed so that the final publishProgress(0) still runs.
                try {
                    // 切换到CMNET
                    CMWAP2CMNETUtil.cMWAP2CMNET(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs last on every path but the no-network return above, marking isFinish and the
                // update-finish flag true even when a result was already published or registration
                // is still pending.
                publishProgress(0);
            }

        };
        thread1.start();
    }

    // 状态码
    public Handler callbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        // A null obj throws here, and the catch reports it as code 2.
                        String number = msg.obj.toString();
                        registerin(number);
                    } catch (Exception e) {
                        e.printStackTrace();
                        publishProgress(2);
                    }

                    break;
                }
                case -2:
                    publishProgress(7);
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 方法:登陆
     *
     * @param authCode
     */
    protected void userLogin(String authCode) {
        try {
            String versionName =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
            RespResult resp = GlobalDHTSDK.userLogin(authCode, versionName);
            if (resp != null) {
                Log.e("login", resp.id + "+++" + resp.msg);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 方法:获取用户信息
     *
     * @param authCode
     */
    private void getUserInfo(String authCode) {

        // Maps the reply id: "0000" compares and stores the list, "9003" or "9004" gives 8, "9001"
        // gives 4, and any other id or a null reply gives 2.
        RespUserInfo info = GlobalDHTSDK.userInfo(authCode);
        if (info != null) {
            if (info.result.id.equals("0000")) {
                ArrayList<SubphoneList> phone = info.getSubPhoneList();
                // A null list and a list that yields no entries both report 4.
                if (phone == null) {// 小号为空
                    publishProgress(4);
                } else {
                    // A fresh list on each call keeps entries from an earlier refresh from piling
                    // up before addVice appends.
                    viceNumberList_1 = new ArrayList<ViceNumberInfo>();
                    addVice(phone);
                    if (viceNumberList_1.size() > 0) {
                        // The provider is written only when a difference is found, with code 1; an
                        // unchanged list reports 3.
                        boolean isUpdate = IsUpdateVice();
                        if (isUpdate) {
                            ViceNumberProvider.updateViceNumbers(context,
                                    viceNumberList_1);
                            publishProgress(1);
                        } else {
                            publishProgress(3);
                        }
                    } else {
                        publishProgress(4);
                    }

                }

            } else if (info.result.id.equals("9003")
                    || info.result.id.equals("9004")) {
                publishProgress(8);
            } else if (info.result.id.equals("9001")) {
                publishProgress(4);
            } else { // 获取失败
                publishProgress(2);

            }
        } else { // 获取失败
            publishProgress(2);

        }
    }


    /**
     * 往小号本中增资新小号
     *
     * @param list
     */
    public void addVice(ArrayList<SubphoneList> list) {
        // Appends to viceNumberList_1, so the caller must create that list first; a null or empty
        // input adds nothing.
        if (list != null && list.size() > 0) {
            for (SubphoneList bean : list) {
                ViceNumberInfo nInfo = new ViceNumberInfo();
                nInfo.CallingID = bean.order;

                nInfo.Number = bean.subphone;
                nInfo.NickName = bean.Alis == null ? "" : bean.Alis;


                // state值:1-审核中,2-已拒绝,0-审通过;用户的小号可用状态为审核通过的小号,但审核通过的小号又分为状态为0已停用
                // ,1已启用("0"-正常，"1"-停用，"2"-欠费)
                if (bean.state != null && bean.state.length() != 0) {
                    // Only the first character is parsed, so a state of "12" gives 1; a non-digit
                    // first character throws NumberFormatException to the caller.
                    nInfo.state = Integer.parseInt(bean.state.substring(0, 1));
                } else {
                    nInfo.state = 0;
                }
                // A business value other than "0", "2" or "3" leaves bussinessStatus at its
                // default from ViceNumberInfo.
                if (bean.business.equals("0")) {
                    nInfo.bussinessStatus = "1"; // 全屏
                } else if (bean.business.equals("2")) {
                    nInfo.bussinessStatus = "2"; // 呼入
                } else if (bean.business.equals("3")) {
                    nInfo.bussinessStatus = "0"; // 呼出
                }
                // 是否审核通过
                if (nInfo.state == 1) {
                    nInfo.Status = false;
                } else {
                    nInfo.Status = true;
                }

                viceNumberList_1.add(nInfo);

            }
        }
    }

    /**
     * 方法:注册
     *
     * @param number 注册号码
     */
    private void registerin(String number) {
        // Sends the number along with the saved IMSI, the IMEI and the app key.
        RespRegister result =
                GlobalDHTSDK.userAutoRegister(number,
                        SIMSUtil.getSavedIMSI(context),
                        SIMSUtil.getIMEI(context),
                        SettingUtil.getAppkey(context));
        if (result != null) {
            if (result.result.id.equals("0000")) { // 注册成功
                // The auth code is saved before it is used, so the next execute takes the
                // auth-code path and does not register again.
                SettingUtil.saveAuthCode(context, result.authcode);
                getUserInfo(result.authcode);
                userLogin(result.authcode);
            } else {// 注册失败
                publishProgress(2);
            }
        } else {// 注册失败
            publishProgress(2);
        }
    }

    /**
     * 方法:更新结果并通知
     *
     * @param result
     */
    private void publishProgress(int result) {
        // Codes 1, 3, 4, 7 and 8 keep the same number for both status and message; 2 maps to 0, 6
        // maps to 2, and 0 only sets the finish flags. An unknown code such as 5 only sets the
        // flags. With a null handler the status is still stored.
        isFinish = true;
        switch (result) {
            case 0:
                CloseTask();
                break;
            case 1:
                appication.setIsUpdateViceSuccess(1);
                if (handler != null)
                    handler.sendEmptyMessage(1);
                CloseTask();
                break;
            case 2:
                appication.setIsUpdateViceSuccess(0);
                if (handler != null)
                    handler.sendEmptyMessage(0);
                CloseTask();
                break;
            case 3:
                appication.setIsUpdateViceSuccess(3);
                if (handler != null)
                    handler.sendEmptyMessage(3);
                CloseTask();
                break;
            case 4:
                appication.setIsUpdateViceSuccess(4);
                if (handler != null)
                    handler.sendEmptyMessage(4);

                CloseTask();
                break;
            case 6:
                appication.setIsUpdateViceSuccess(2);
                if (handler != null)
                    handler.sendEmptyMessage(2);
                CloseTask();

                break;
            case 7:

                appication.setIsUpdateViceSuccess(7);
                if (handler != null)
                    handler.sendEmptyMessage(7);
                CloseTask();
                break;
            case 8:

                appication.setIsUpdateViceSuccess(8);
                if (handler != null)
                    handler.sendEmptyMessage(8);
                CloseTask();
                break;
            default:
                break;
        }
        // Set for every code, including 0 and unknown ones, so it can turn true before a pending
        // registration has finished.
        appication.setUpdateViceFinish(true);
    }

    /**
     * 方法:释放
     */
    private void CloseTask() {
    }

    /**
     * 判断是否更新群虚拟号，如果网络上面的虚拟号与数据库的相同就不更新
     *
     * @return 是否需要更新
     */
    public boolean IsUpdateVice() {
        // Returns false when the server list is empty and true when no local snapshot exists.
        boolean isUpdate = false;
        if (viceNumberList_1.size() > 0) {
            if (viceNumberList != null) {
                // The local list is expected to hold one entry more than the server list. For
                // example, 4 local entries against 3 from the server goes on to the detailed
                // compare, while 3 against 3 means an update.
                if (viceNumberList.size() - 1 != viceNumberList_1.size()) {
                    isUpdate = true;
                } else {
                    // For each server entry, local entries are scanned by CallingID. A server
                    // entry with no matching, unchanged local entry leaves isUpdate true and ends
                    // the outer loop.
                    for (ViceNumberInfo vn : viceNumberList_1) {
                        isUpdate = true;
                        for (ViceNumberInfo n : viceNumberList) {
                            if (n.CallingID != null) {
                                if (n.CallingID.equals(vn.CallingID)) {
                                    // The server number contains the local number but the business
                                    // status differs, so an update is needed at once.
                                    if (vn.Number.contains(n.Number)
                                            && !vn.bussinessStatus
                                            .equals(n.bussinessStatus)) {
                                        isUpdate = true;
                                        return isUpdate;
                                    }
                                    // 与本地记录一致（含审核状态）则无需更新
                                    if (n.NickName.equals(vn.NickName)
                                            && (vn.Number.contains(n.Number) || vn.Number
                                            .equals(n.Number))
                                            && vn.bussinessStatus.equals(n.bussinessStatus)
                                            && (vn.state == 1 && !n.Status
                                            || vn.state != 1 && n.Status)) {
                                        isUpdate = false;
                                        break;
                                    }
                                }
                            } else {
                                // A local entry without a CallingID forces an update as soon as
                                // the scan reaches it.
                                isUpdate = true;
                                break;
                            }

                        }
                        if (isUpdate) {
                            break;
                        }

                    }
                }
            } else {
                isUpdate = true;
            }
        }
        return isUpdate;
    }
}
