/*
 * Drives a push registration flow as an observer of the shared state machine in AoeRuntime. Each
 * state change is mapped to an action, and many actions respond by setting a further service state
 * on that machine. The usual path is: running service, network check, DNS registration, passkey
 * fetch, gateway registration, then an open data connection, where an UpMsgSender thread is
 * started. Failures loop back through retryFailedState with growing waits. Repeated failures or a
 * lost network arm one AlarmManager wakeup held in sleepIntent, which most steps cancel first. One
 * ConnectionManager is shared by every step until stop() drops it.
 */
package com.cmcc.aoe.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcc.aoe.connection2.MessageFactory;
import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoeSocketError;
import com.cmcc.aoe.ds.AoeSocketState;
import com.cmcc.aoe.ds.AoeState;
import com.cmcc.aoe.ds.AoeStateMachine;
import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.token.DeviceToken;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceInfo;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;

/**
 * IPPush manager: reacts to state machine changes and drives the registration flow.
 */
public class StatusMachineChecker implements AoeStateMachine.StateObserver
{

    private Context context = null;

    private ConnectionManager regManager;
    private UpMsgSender regThread;
    private PendingIntent sleepIntent;

    /**
     * Alarm delays in ms used by retryLater for successive network-unavailable events: 30 s, 1, 2,
     * 4 and 8 minutes. retryIndex points to the next one and is set back to 0 by sleepLong.
     */
    public int[] retryDelays = { 30 * 1000, 60 * 1000, 2 * 60 * 1000, 4 * 60 * 1000, 8 * 60 * 1000 };
    public int retryIndex = 0;

    /**
     * Static, so shared by all instances; countRegFailures uses these to count
     * gateway-registration failures that follow one another within 20 seconds.
     */
    private static int retryCount = 0;
    private static long lastRegTime = 0;

    public StatusMachineChecker(Context context)
    {
        this.context = context;
        // This manager is reused by every registration step until stop() nulls it.
        regManager = new ConnectionManager(context);
    }

    @Override
    public void onStateChanged(AoeState state)
    {

        // Business (service) changes drive the flow, while socket changes are only turned into
        // timeout or network states.
        AoeState.ConnType connType = state.getConnType();

        Log.showTestInfo("StatusMachineChecker", "statechange:" + connType);

        if (connType == AoeState.ConnType.EBusiness) {
            if (state.getServiceState() != AoiState.NETWORK_AVAILABLE) {
                Log.showTestInfo("StatusMachineChecker", "AoeState BusinessState:" + state.getServiceState());
            }

            handleBusinessState(state.getServiceState());

        } else if (connType == AoeState.ConnType.ESocket) {

            Log.showTestInfo("StatusMachineChecker", "AoeState SocketState is:" + state.getSocketState());
            if (state.getSocketState() == AoeSocketState.AOE_SOCK_DISCONNECTED) {
                Log.showTestInfo("StatusMachineChecker", "AoeState AOE_SOCK_DISCONNECTED reason:"
                        + state.getDisconnectReason());
            }

            handleSocketState(state.getSocketState(), state.getServiceState(), state.getDisconnectReason());
        } else {
            Log.showTestInfo("StatusMachineChecker", "warn =====change !!!");
        }

    }

    /**
     * Only disconnects are acted on. Unknown, read, write, IO or connect errors turn the current
     * in-progress service state into its matching timeout state, so the business handler retries
     * that step. An open or available connection counts as a gateway-registration timeout, and
     * GwConnection is also told to disconnect. Other service states are left as they are.
     */
    private void handleSocketState(AoeSocketState socketState, AoiState aoiSate, AoeSocketError sockError)
    {
        switch (socketState) {

            case AOE_SOCK_DISCONNECTED :
                switch (sockError) {
                    case AOE_SOCK_UNKNOWN :
                    case AOE_SOCK_READ_EXCEPTION :
                    case AOE_SOCK_WRITE_EXCEPTION :
                    case AOE_SOCK_IO_EXCEPTION :
                    case AOE_SOCK_CONNECT_EXCEPTION :
                        if (aoiSate == AoiState.AOI_GW_DATA_CONNECTION_OPEN
                                || aoiSate == AoiState.NETWORK_AVAILABLE) {
                            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
                            // 断网时停止
                            GwConnection.getInstance().onDisconnect();
                        } else if (aoiSate == AoiState.AOI_GW_REGING) {
                            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
                        } else if (aoiSate == AoiState.AOI_PASSKEY_GETTING) {
                            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GET_TIMEOUT);
                        } else if (aoiSate == AoiState.AOI_DNS_REGING) {
                            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_TIMEOUT);
                        }
                    break;
                    // Too many connect attempts is treated as a lost network, which leads to
                    // retryLater's alarm backoff.
                    case AOE_SOCK_CONNECT_MUCH :
                        Log.showTestInfo("StatusMachineChecker", "====CONNECT_MUCH====setstate net no");
                        AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_NOT_AVAILABLE);
                    break;

                    case AOE_SOCK_CONNECT_ILLEGALARG_EXCEPTION :
                        // 无效的IP地址，去重新获取
                        AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REGING);
                    break;

                }
            break;

        }

    }

    /**
     * In-progress states start a request of the matching sender type. Success states reset the
     * manager and advance to the next step. Failure or timeout states retry their step through
     * retryFailedState with a limit of 3.
     */
    private void handleBusinessState(AoiState businessState)
    {
        Log.showTestInfo("StatusMachineChecker", "process BusinessStatus>>>" + businessState);
        switch (businessState) {

            case AOE_SERVICE_RUNNED :
                startAoe();
            break;
            case NETWORK_AVAILABLE :

                checkRegistrationState();
            break;
            case AOI_DNS_REGING :
                startRegistration(Params.SenderType.DNS.getCode());
            break;
            case AOI_DNS_REG_SUCC :
                switchState(AoiState.AOI_PASSKEY_GETTING);
            break;
            case AOI_DNS_REG_FAILED :
            case AOI_DNS_REG_TIMEOUT :
                retryFailedState(AoiState.AOI_DNS_REGING, 3);
            break;
            case AOI_PASSKEY_GETTING :
                startRegistration(Params.SenderType.PASS.getCode());
            break;
            case AOI_PASSKEY_GET_SUCC :
                switchState(AoiState.AOI_GW_REGING);
            break;
            case AOI_PASSKEY_GET_FAILED :
            case AOI_PASSKEY_GET_TIMEOUT :
                retryFailedState(AoiState.AOI_PASSKEY_GETTING, 3);
            break;
            case AOI_GW_REGING :
                startRegistration(Params.SenderType.LONG.getCode());
            break;
            case AOI_GW_DATA_CONNECTION_OPEN :
                startRegThread();
            break;
            case AOI_GW_REG_TIMEOUT :
                retryFailedState(AoiState.AOI_GW_REGING, 3);
            break;
            case NETWORK_NOT_AVAILABLE :
                retryLater();
            break;
            default :

        }
    }

    private void startAoe()
    {
        Log.showTestInfo("StatusMachineChecker", "=====aoeRun====");
        if (NetworkUtil.isNetworkAvailable(context)) {
            AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
        } else {
            Log.showTestInfo("StatusMachineChecker", "=====aoeRun====set net no");
            AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_NOT_AVAILABLE);
        }

    }

    /**
     * Picks the first step from stored data. Missing gateway info or a changed AOP version
     * restarts at DNS registration. A stored passkey with a host that MessageFactory accepts as a
     * server address goes straight to gateway registration. A host it rejects, or port 0, goes
     * back to DNS, and any other case fetches the passkey again.
     */
    private synchronized void checkRegistrationState()
    {
        // Ensures the lid, device token and AOP version are stored before any stored settings are
        // read below.
        prepareConfig();

        cancelSleep();
        AoiGwInfo gwInfo = AoiPushSetting.readAoiGwInfo(context);

        if (gwInfo == null) {
            //新用户DNS 注册
            Log.showTestInfo("StatusMachineChecker", "DNS info is null,reging dns");

            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REGING);

        } else {
            // Compared with the stored version; a mismatch forces a fresh host and port through
            // DNS registration.
            String curAOPVersion = "AOP/2.0";
            Log.showTestInfo("StatusMachineChecker", "AOP Ver is:" + curAOPVersion + ", AOE SDK version is:"
                    + "1.7.4");
            String versionFromDb = AoiPushSetting.readAOPVersion(context);
            // 判断AOP服务版本
            if (!curAOPVersion.equals(versionFromDb) && gwInfo != null) {
                // 更新保存的AOP版本
                AoiPushSetting.updateAOPVersion(curAOPVersion, context);

                // 重新获取host和端口
                Log.showTestInfo("StatusMachineChecker", "AOP Ver is Change!");
                AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REGING);

            } else {

                String host = gwInfo.getAddress();
                int port = gwInfo.getPort();

                // 根据网关passkey是否存在判断是否为正式地址
                String passKey = AoiPushSetting.readAoiGwPasskey(context);
                if (!TextUtils.isEmpty(passKey) && MessageFactory.isAoeServerAddress(host)) {
                    AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REGING);
                } else if (!MessageFactory.isAoeServerHost(host) || port == 0) {
                    AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REGING);
                } else {
                    // 有host、port，但无passkey,表示正在获取passk,重新获取
                    AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GETTING);
                }
            }
        }
    }

    /**
     * The type is a Params.SenderType code handed to the shared manager through setConnType. A
     * pending sleep alarm is cancelled first, so it cannot fire while this request is under way.
     */
    private void startRegistration(int type)
    {
        prepareConfig();
        cancelSleep();
        if (regManager == null) {
            Log.showTestInfo("StatusMachineChecker", "Reg DNS is null");
        } else {
            Log.showTestInfo("StatusMachineChecker", "Reging type is " + Params.SenderType.fromCode(type));
            regManager.setConnType(type);
        }

    }

    /**
     * Used after a step succeeds: the shared manager is reset before the next state is set.
     */
    private void switchState(AoiState state)
    {
        cancelSleep();
        if (regManager != null) {
            regManager.reset();
        }
        AoeRuntime.stateMachine.setServiceState(state);
    }

    /**
     * Only a gateway-registration failure with sequence 0 updates the static counter; any other
     * call just returns the current count. Example: failures at t=0, 10 s and 25 s give 0 (first
     * time recorded), 1 (within 20 s) and 2 (15 s later). A gap of 20 s or more resets the count
     * to 0.
     */
    private int countRegFailures(AoiState failType, int seq_no)
    {
        if (AoiState.AOI_GW_REGING.equals(failType) && seq_no == 0) {
            if (lastRegTime > 0) {
                if (System.currentTimeMillis() - lastRegTime < 20 * 1000) {
                    retryCount++;
                    lastRegTime = System.currentTimeMillis();
                } else {
                    retryCount = 0;
                    lastRegTime = System.currentTimeMillis();

                }
            } else {
                lastRegTime = System.currentTimeMillis();
            }

        }
        return retryCount;

    }

    /**
     * nextSeq from the manager gives the attempt number for this step. Once either it or the
     * rapid-failure count reaches the limit, the manager is reset and a 10-minute alarm is set
     * instead. Below the limit, the connection is closed and the calling thread blocks for
     * 5*(seq+1) seconds. Then the failed step is set again, or network-unavailable if the network
     * has gone. With limit 3, seq 0, 1 and 2 wait 5, 10 and 15 s.
     */
    private void retryFailedState(AoiState failType, int regFailedCount)
    {

        int seq = regManager.nextSeq();
        Log.showTestInfo("StatusMachineChecker", "dealFailed,state is " + failType + ",maxRetry is "
                + regFailedCount + ",count:" + seq);

        int count = countRegFailures(failType, seq);
        if (count >= regFailedCount) {

            Log.showTestInfo("mlog", "DEAL regFailedCount " + regFailedCount);

            // Forcing seq up to the limit sends this call down the long-sleep branch.
            seq = regFailedCount;
        }
        if (seq >= regFailedCount) {

            Log.showTestInfo("mlog", "DEAL regFailedCount CLOSE");
            // 休眠
            if (regManager != null) {
                regManager.reset();
            }

            sleepLong();
        } else {
            // 每次重试间隔递增5秒
            if (regManager != null) {
                regManager.closeConnection();
            }
            // 秒
            int delay = 5 * (seq + 1);

            delay *= 1000;

            try {
                // Blocks whichever thread delivered the state change; an interrupt only cuts the
                // wait short, and the retry still goes ahead.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.showTestInfo("StatusMachineChecker", "dealfailed,net is:" + NetworkUtil.isNetworkAvailable(context));
            if (NetworkUtil.isNetworkAvailable(context)) {
                Log.showTestInfo("StatusMachineChecker", "dealfailed cur state:" + failType);
                AoeRuntime.stateMachine.setServiceState(failType);

            } else {
                Log.showTestInfo("StatusMachineChecker", "setstatus122===== net no");
                AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_NOT_AVAILABLE);
            }
        }

    }

    /**
     * Returns the manager's current connection. Returns null once stop() has cleared the manager
     * or if getConnection throws.
     */
    public ConnectionBase getRegRecord()
    {
        try {
            if (regManager != null) {
                return regManager.getConnection();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Runs when the gateway data connection opens. Any previous sender thread is shut down and the
     * session cleared. A sender thread is then built on the manager's current connection and
     * started.
     */
    private void startRegThread()
    {
        cancelSleep();
        stopRegThread();
        if (regManager != null) {
            regManager.clearSession();
        }
        // stopRegThread has just nulled the field, so a new thread object is created on each call;
        // a Java Thread can be started only once.
        if (regThread == null) {
            regThread = new UpMsgSender(regManager.getConnection());
        }

        regThread.start();

    }

    private void stopRegThread()
    {
        if (regThread != null) {
            regThread.shutdown();
            regThread = null;
        }
    }

    /**
     * Fills in stored settings the flow relies on. The lid is stored if none is. A device token is
     * created when checkServiceVersion reports a private config and no token exists. A default AOP
     * version is stored if none is.
     */
    private void prepareConfig()
    {

        String userInfo = AoiPushSetting.readLidFace(context, false, null);
        if (TextUtils.isEmpty(userInfo)) {
            AoiPushSetting.updateLid(DeviceInfo.getLid(context), context);
        }

        boolean privateAoeConfigExsitInCurAPP = AoeUtil.checkServiceVersion(context);
        if (privateAoeConfigExsitInCurAPP) {
            Log.showTestInfo("StatusMachineChecker", "isPrivateAoeConfigInCurAPP");

            String storedToken = DeviceToken.getDeviceToken(context);

            if (TextUtils.isEmpty(storedToken)) {
                String newToken;
                String imei = AoiPushSetting.readLidFace(context, false, null);
                // With no lid, the current time makes the token unique. Otherwise the token is lid
                // plus package name cut to 100 characters, so repeated calls produce the same
                // token.
                if (TextUtils.isEmpty(imei)) {// 首次
                    Log.showTestInfo("StatusMachineChecker", "===== warn config!!!! " + imei);
                    newToken = imei + context.getPackageName() + System.currentTimeMillis();
                } else {
                    newToken = imei + context.getPackageName();
                    // 最大长度是100
                    if (newToken.length() > 100) {
                        newToken = newToken.substring(0, 100);
                    }

                }

                DeviceToken.saveDeviceToken(newToken, context);

            }

        }
        if (TextUtils.isEmpty(AoiPushSetting.readAOPVersion(context))) {
            AoiPushSetting.updateAOPVersion("AOP/2.0", context);
        }

        Log.showTestInfo("StatusMachineChecker", "saveLid end");

    }

    // 注册失败， 长时间休眠
    private void sleepLong()
    {
        // Starts retryLater's backoff over from its first delay after this long sleep.
        retryIndex = 0;
        scheduleSleep(10 * 60 * 1000);
    }

    /**
     * Builds a broadcast limited to this package and arms a one-shot ELAPSED_REALTIME_WAKEUP alarm
     * delay ms from now. Request code 1004 with FLAG_CANCEL_CURRENT replaces any earlier pending
     * intent. sleepIntent keeps the intent so cancelSleep can cancel it.
     */
    private void scheduleSleep(int delay)
    {
        Log.showTestInfo("StatusMachineChecker", "IPPush reg fail,set sleep time delay time=" + delay);
        cancelSleep();
        Intent intent = new Intent("com.synolor.aoe.nocard.sleep");
        
        intent.putExtra("com.synolor.aoe.prod.wakeupsys", "" + AoeUtil.getAppId(context));
        intent.putExtra("com.synolor.aoe.bundlekey.packname", context.getPackageName());
        intent.setPackage(context.getPackageName());
        sleepIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1004, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sleepIntent);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, sleepIntent);
        Log.showTestInfo("StatusMachineChecker", "sleep,next wakeup," + (context != null ? context.getPackageName() : "null"));
    }

    /**
     * Cancels only an alarm armed by this instance; exceptions are logged and swallowed so the
     * caller's step continues.
     */
    private void cancelSleep()
    {
        Log.showTestInfo("StatusMachineChecker", "unRegisterSleep start");
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (sleepIntent != null) {
                am.cancel(sleepIntent);
            }
        } catch (Exception e) {
            Log.showTestInfo("StatusMachineChecker", "unRegisterSleep Exception >>> " + e);
        }
        Log.showTestInfo("StatusMachineChecker", "unRegisterSleep end");
    }

    /**
     * On network loss the sender thread is stopped and the next backoff delay is armed. After all
     * five, sleepLong arms a 10-minute alarm and resets the index. Example: successive calls wait
     * 30 s, 60 s, 2, 4 and 8 min, then 10 min, then 30 s again.
     */
    private void retryLater()
    {
        stopRegThread();
        if (retryIndex < retryDelays.length) {
            scheduleSleep(retryDelays[retryIndex++]);
        } else {
            sleepLong();
        }
        if (regManager != null) {
            regManager.reset();
        }
    }

    /**
     * Tears down the alarm, the sender thread and the manager; after this, getRegRecord returns
     * null.
     */
    public void stop()
    {
        cancelSleep();
        stopRegThread();
        if (regManager != null) {
            regManager.reset();
            regManager = null;
        }
    }
}
