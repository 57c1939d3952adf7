/*
 * Refreshes the locally stored vice numbers against the server and reports one outcome through the
 * RxBus and an optional Handler. getInstance stores the context and handler in static fields.
 * execute then reads the database list on a worker thread, checks the network and the main-number
 * login, and calls getUserInfo. Its Rx observer converts the server entries with addVice, compares
 * them with the database list in isNeedUpdateFromNet and, when they differ, syncs the database and
 * refreshes the resident notification. mListFromDb and mListFromNet are instance state shared
 * between the worker thread and the observer callback, so getInstance must run before execute, and
 * each run overwrites the previous lists.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.receiver.ResidentNotification;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.UserInfoResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

public class UpdateViceInfo {

    /**
     * Overwritten on every getInstance call, so execute and the callbacks use the context and
     * handler of the most recent caller.
     */
    private static Context sContext;
    private static UpdateViceInfo sInstance;
    private static AndroidApplication sApplication;

    /**
     * Snapshot read from ViceNumberDao at the start of execute, later compared against
     * mListFromNet.
     */
    private ArrayList<ViceNumberInfo> mListFromDb;
    /**
     * Rebuilt in onSuccess, created empty and then filled by addVice before isNeedUpdateFromNet
     * reads it.
     */
    private ArrayList<ViceNumberInfo> mListFromNet;
    /**
     * Receives the message codes from publishProgress; when it is null only the bus event is
     * posted.
     */
    private static Handler sHandler;

    private UpdateViceInfo() {

    }

    /**
     * Creation is double-checked under the class lock, but the static context, handler and
     * application are replaced on every call, even when the instance already exists. The cast
     * requires the application context to be an AndroidApplication.
     */
    public static UpdateViceInfo getInstance(Context context, Handler h) {
        sContext = context;
        sHandler = h;
        sApplication = (AndroidApplication) context.getApplicationContext();
        if (sInstance == null) {
            synchronized (UpdateViceInfo.class) {
                if (sInstance == null) {
                    sInstance = new UpdateViceInfo();
                }
            }
        }
        return sInstance;
    }

    public void execute() {
        // Runs on a new thread because the database read and the network check happen here; the
        // server result arrives later in the observer set up by getUserInfo.
        new Thread() {
            @Override
            public void run() {
                try {
                    //load the vice numbers stored in the database
                    mListFromDb = ViceNumberDao.getAllViceNumbers(sContext, true, true);
                    boolean networkStatus = NetUtil.checkNetStatus(sContext);
                    if (!networkStatus) {
                        // With no network, status 6 posts the NETWORK_DISCONNECTED event and sends
                        // handler message 2, and the server is not contacted.
                        publishProgress(6);
                        return;
                    }
                    // An empty main number from SettingUtil counts as not logged in, which is
                    // reported as status 7.
                    boolean isLogin = !TextUtils.isEmpty(SettingUtil.getMainNumber(sContext));
                    if (isLogin) {
                        //activate getfuhao interface
                        getUserInfo();
                    } else {
                        publishProgress(7);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the database read or the checks is reported as status 2,
                    // which sends handler message 0.
                    publishProgress(2);
                }
                // Status 0 has no case in publishProgress, so this call posts nothing; the outcome
                // comes from the branches above or from the observer.
                publishProgress(0);
            }
        }.start();
    }

    // posts the status on the bus and forwards a message to the handler
    private void publishProgress(int status) {
        // Each status maps to one TagEvent name and one handler what value, and these sometimes
        // differ: status 6 sends 2 and status 2 sends 0. Handlers must therefore switch on the
        // what value, not on the status. Statuses without a case, such as 0 and 5, do nothing.
        switch (status) {
            case 1:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_SUCCESS"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(1);
                }
                break;
            case 2:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_FAILED"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(0);
                }
                break;
            case 3:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_LATEST_ALREADY"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(3);
                }
                break;
            case 4:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_NO_FUHAO"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(4);
                }
                break;
            case 6:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_NETWORK_DISCONNECTED"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(2);
                }
                break;
            case 7:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_NO_MAIN_NUMBER"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(7);
                }
                break;
            case 8:
                RxBus.getDefault().post(new TagEvent("UPDATE_VICE_STATUS_NO_AUTH"));
                if (sHandler != null) {
                    sHandler.sendEmptyMessage(8);
                }
                break;
            default:
                break;
        }
    }

    private void getUserInfo() {
        HeDuoHaoAndSalesFacade.create(sContext)
                .getUserInfo()
                .compose(RxUtils.applySchedulers())
                .subscribe(new NetworkObserver<UserInfoResponse>(sContext) {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // Paid and unpaid vice numbers are merged into one list, paid ones first;
                        // a null or empty part is skipped.
                        List<SubPhoneInfo> list = new ArrayList<>();
                        if (response.subPhoneList != null && !response.subPhoneList.isEmpty()) {
                            list.addAll(response.subPhoneList);
                        }
                        if (response.unpaidSubPhoneList != null && !response.unpaidSubPhoneList.isEmpty()) {
                            list.addAll(response.unpaidSubPhoneList);
                        }
                        if (list.isEmpty()) {
                            publishProgress(4);
                        } else {
                            mListFromNet = new ArrayList<>();
                            addVice(list);
                            if (mListFromNet.size() > 0) {
                                boolean needsUpdate = isNeedUpdateFromNet();
                                if (needsUpdate) {
                                    // Only a differing list stores the channel code, marks the
                                    // Once flag and replaces the database with mListFromNet.
                                    // Status 1 is published after the sync and before the
                                    // notification refresh.
                                    sApplication.setChannelCode(response.dialogTips);
                                    Once.markDone("smrz_dialog_info_updated");
                                    ViceNumberDao.syncViceNumbers(sContext, mListFromNet);
                                    publishProgress(1);
                                    ResidentNotification.requestNotificationRefresh(sContext);
                                } else {
                                    // The server and database lists agree, which is reported as
                                    // status 3.
                                    publishProgress(3);
                                }
                            } else {
                                publishProgress(4);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        // The error code chooses the status. 9001 is reported like an empty list
                        // (status 4), 9003 and 9004 post the NO_AUTH event (status 8), and any
                        // other code is a failure (status 2).
                        switch (e.code()) {
                            case 9001:
                                publishProgress(4);
                                break;
                            case 9003:
                            case 9004:
                                publishProgress(8);
                                break;
                            default:
                                publishProgress(2);
                                break;
                        }
                    }
                });
    }


    /**
     * Copies each SubPhoneInfo into a new ViceNumberInfo appended to mListFromNet, which must
     * already be initialised. Alias and state are copied only when non-empty, otherwise the
     * ViceNumberInfo defaults stay. The business code is remapped by transformBusinessStatus. Null
     * or empty input adds nothing.
     */
    private void addVice(List<SubPhoneInfo> subPhoneInfoList) {
        if (subPhoneInfoList != null && subPhoneInfoList.size() > 0) {
            for (SubPhoneInfo subPhoneInfo : subPhoneInfoList) {
                ViceNumberInfo info = new ViceNumberInfo();
                info.Number = subPhoneInfo.getSubPhone();
                info.CallingID = subPhoneInfo.getOrder();
                if (!TextUtils.isEmpty(subPhoneInfo.getAlis())) {
                    info.NickName = subPhoneInfo.getAlis();
                }
                if (!TextUtils.isEmpty(subPhoneInfo.getState())) {
                    info.state = subPhoneInfo.getState();
                }
                String business = transformBusinessStatus(subPhoneInfo.getBusiness());
                info.bussinessStatus = business;
                info.timing1 = subPhoneInfo.getTimingOne();
                info.timing2 = subPhoneInfo.getTimingTwo();
                info.expireTime = subPhoneInfo.getExpireTime();
                info.tariffID = subPhoneInfo.getTariffId();
                info.smrzFlag = subPhoneInfo.getSmrzFlag();
                info.ServIDToMod = subPhoneInfo.getServerModeId();
                info.yyxxflag = subPhoneInfo.getYyxxFlag();
                info.yyxxnum = subPhoneInfo.getYyxxNum();
                info.activityId = subPhoneInfo.getActivityId();
                info.reserveType = subPhoneInfo.getReserveType();
                info.reserveTime = subPhoneInfo.getReserveTime();
                mListFromNet.add(info);
            }
        }
    }

    /**
     * Returns true when the database list is empty, or when its size is not exactly the server
     * size plus one, or when some server entry finds no database entry matching on CallingID,
     * nickname, number, business status and on/off state. Example: 3 server entries need exactly 4
     * database entries for the entry-by-entry comparison to run; 2 or 5 database entries return
     * true at once.
     */
    private boolean isNeedUpdateFromNet() {
        boolean isNeedUpdate = false;
        if (mListFromNet.size() > 0) {
            if (mListFromDb == null || mListFromDb.size() <= 0) {
                isNeedUpdate = true;
                return isNeedUpdate;
            }
            //the database list is expected to hold exactly one entry more than the server list
            if (mListFromDb.size() - 1 != mListFromNet.size()) {
                isNeedUpdate = true;
                return isNeedUpdate;
            }
            //every server entry needs a matching database entry, otherwise an update is needed
            for (ViceNumberInfo infoFromNet : mListFromNet) {
                // Each server entry starts as needing an update and is cleared only by a full
                // match; the first entry left true stops the outer loop.
                isNeedUpdate = true;
                for (ViceNumberInfo infoFromDb : mListFromDb) {
                    // A database entry without a CallingID ends the search for this server entry
                    // with an update needed.
                    if (infoFromDb.CallingID == null) {
                        isNeedUpdate = true;
                        break;
                    }
                    if (infoFromDb.CallingID.equals(infoFromNet.CallingID) && infoFromNet.Number.contains(infoFromDb.Number)) {
                        // The same id and a contained number with a different business status
                        // means an update is needed.
                        if (!infoFromNet.bussinessStatus.equals(infoFromDb.bussinessStatus)) {
                            isNeedUpdate = true;
                            break;
                        }
                    }
                    if (infoFromDb.CallingID.equals(infoFromNet.CallingID)
                            && infoFromDb.NickName.equals(infoFromNet.NickName)
                            && (infoFromNet.Number.contains(infoFromDb.Number) || infoFromNet.Number.equals(infoFromDb.Number))
                            && infoFromNet.bussinessStatus.equals(infoFromDb.bussinessStatus)
                            && (('1' != infoFromNet.state.charAt(0) && infoFromDb.isOn())
                            || ('1' == infoFromNet.state.charAt(0) && !infoFromDb.isOn()))) {
                        isNeedUpdate = false;
                        break;
                    }
                }
                if (isNeedUpdate) {
                    break;
                }
            }
        }
        return isNeedUpdate;
    }

    /**
     * Maps server business codes to stored ones: null becomes "2", "0" becomes "1", "3" becomes
     * "0", and "2" stays "2". Any other value is returned unchanged, so for example "5" is stored
     * as "5".
     */
    private String transformBusinessStatus(String s) {
        if (s == null) {
            s = "2";
        } else {
            switch (s) {
                case "0":
                    s = "1";
                    break;
                case "2":
                    s = "2";
                    break;
                case "3":
                    s = "0";
                    break;
                default:
                    break;
            }
        }
        return s;
    }
}
