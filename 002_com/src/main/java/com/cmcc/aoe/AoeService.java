/*
 * Runs the push client as an Android Service that drives the shared AoeRuntime.stateMachine, whose
 * StatusMachineChecker observer is created in startStateMachine. Start intents first pass a
 * network-config gate in onStartCommand, whose super call reaches onStart, where package extras
 * become AoeTask objects for dispatchTask. dispatchTask answers a registration from the local app
 * database when a token is cached, and otherwise queues an encoded PendingMessage in
 * AoeRuntime.inboundQueue. After a start, checkConnectionChannel inspects socket, connection and
 * service state, and either sets NETWORK_AVAILABLE so the link is rebuilt or, when the gateway is
 * open, sends a sync or heartbeat. Bound clients talk to the service through messenger.
 */
package com.cmcc.aoe;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.text.format.Time;

import com.cmcc.aoe.business.BusinessReceiver;
import com.cmcc.aoe.connection.ConnectionBase;
import com.cmcc.aoe.connection.GwConnection;
import com.cmcc.aoe.connection.StatusMachineChecker;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.AoiDataMsg;
import com.cmcc.aoe.db.AoiDataMsgDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.dispatch.MsgConverter;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoeSocketState;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.AppCallbackSender;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.receiver.WakeUpSysReceiver;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.cmcc.aoe.listener.AoeStateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AoeService extends Service implements AoeStateListener
{
    /**
     * One converter shared by all instances; dispatchTask uses it to encode each queued task into
     * a packet.
     */
    private static MsgConverter sEncoder = new MsgConverter();

    public Time time = new Time();
    /**
     * Its binder is what onBind hands to binding clients.
     */
    public Messenger messenger = new Messenger(new MessengerHandler(this, (byte) 0));
    /**
     * These three are reseeded at random in each onCreate: startDelaySeconds 0 to 59,
     * retryIntervalSeconds 11 or 12, heartbeatSeconds 22 or 23.
     */
    public static int startDelaySeconds;
    public static int retryIntervalSeconds;
    public static int heartbeatSeconds;
    public static final HashMap<String, Messenger> clientMessengers = new HashMap<String, Messenger>();
    /**
     * When either flag is set, dispatchTask skips the POSTFAILD check and queues the task anyway.
     */
    public static boolean isMessageSuspended;
    public static boolean isGatewayReconnecting;
    /**
     * Application context, set in onCreate; null until then.
     */
    Context context;
    /**
     * onStartCommand posts message 0 here, either at once or after a 10 second debounce.
     */
    Handler handler = new ServiceHandler(this);
    BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);
    /** 广播接收器是否已注册 */
    boolean receiversRegistered = false;

    /** 状态机检查器 */
    StatusMachineChecker statusMachineChecker;

    /**
     * Set only by a USER_PRESENT start; cleared once checkConnectionChannel has acted on it in the
     * open-gateway branch.
     */
    private boolean isUserPresent;

    /**
     * Registers the broadcast receivers of the given service.
     */
    static void registerReceivers(AoeService service)
    {
        // Set before registering; onStartCommand clears it on the next connectivity intent and
        // then posts message 0 without delay.
        service.receiversRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.synolor.aoe.sms.reconnection");
        filter.addAction("com.synolor.aoe.nocard.sleep.closed");
        filter.addAction("com.synolor.aoe.prod.wakeupsys.timeout");
        filter.addAction("com.synolor.aoe.prod.wakeupsys.allregtimeout");
        filter.addAction("com.synolor.aoe.dns.sleep");
        filter.addAction("com.synolor.aoe.pass.sleep");
        filter.addAction("com.synolor.aoe.sendMessage");
        filter.addAction("com.aoe.action.TO_STOP_AOESERVICE");
        // Highest priority, so among receivers of an ordered broadcast for these actions this one
        // is offered it first.
        filter.setPriority(Integer.MAX_VALUE);
        service.registerReceiver(service.connectivityReceiver, filter);
        IntentFilter wakeUpFilter = new IntentFilter();
        wakeUpFilter.addAction("com.synolor.aoe.prod.wakeupsys");
        wakeUpFilter.addAction("com.synolor.aoe.nocard.sleep");
        service.registerReceiver(new WakeUpSysReceiver(), wakeUpFilter);
        IntentFilter businessFilter = new IntentFilter();
        businessFilter.addAction("com.cmcc.aoe.business.report");
        service.registerReceiver(new BusinessReceiver(), businessFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Every path returns START_STICKY except the disabled-network-config exit.
        int ret = START_STICKY;

        // A null intent is replaced by an empty one, so the getAction calls below return null
        // instead of throwing.
        if (intent == null) {
            Log.showTestInfo("AoeService", " intent errr");
            intent = new Intent();
        }

        String config = AoeUtil.getAoeNetworkState(this);
        // Example: config "n" with readAoiInit returning 0 stops here as START_NOT_STICKY without
        // calling super, so onStart is not reached; any other init value continues.
        if ("n".equals(config)) {
            if (AoiPushSetting.readAoiInit(this) == 0) {
                Log.showTestInfo("AoeService","AndroidManifest aoe_network_state is disabled...");
                Log.showTestInfo("AoeService","======Warn### config===" + AoeUtil.getAoeNetworkState(this));
                return Service.START_NOT_STICKY;
            }
        }

        // The default Service.onStartCommand calls onStart, so package add or removal extras are
        // dispatched here, before the action checks below.
        super.onStartCommand(intent, flags, startId);
        String act = intent.getAction();
        Log.showTestInfo("AoeService", "onstart===act:" + act);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(act)) {
            // The first connectivity intent after registerReceivers is handled at once; later ones
            // cancel any pending message 0 and post it again 10 s later, so a burst of changes
            // yields one message.
            if (receiversRegistered) {
                receiversRegistered = false;
                handler.sendEmptyMessage(0);
            } else {
                Log.showTestInfo("AoeService", "Network State Network change, Processing...");
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0,10 * 1000L);
            }
        }
        else
        {
            String packagetask = "com.synolor.aoe.package.connect";
            String packagetask2 = "com.synolor.aoe.user.present.connect";

            // For package-connect or user-present-connect actions, a gateway that is not open just
            // moves the machine to NETWORK_AVAILABLE and skips the channel check; an open gateway
            // falls through to it.
            if (packagetask.equals(act)  || packagetask2.equals(act)) {
                AoiState event = AoeRuntime.stateMachine.getState().getServiceState();
                if (event != AoiState.AOI_GW_DATA_CONNECTION_OPEN)
                {
                    AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
                    return ret;
                }
            }
        }

        String crossAct = "";
        String action = intent.getAction();
        if(action != null) crossAct = action;
        Log.showTestInfo("AoeService", crossAct);

        action = intent.getAction();
        // Only an explicit USER_PRESENT action sets the flag; every other start that reaches this
        // point clears it.
        isUserPresent = action != null && "android.intent.action.USER_PRESENT".equals(intent.getAction());
        // Runs for connectivity intents too, right after message 0 is sent or scheduled.
        checkConnectionChannel();
        return ret;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();
        Log.init(context, true);
        Log.d("AoeService", "AoeService OnCreate enter " + getPackageName());
        Random random = new Random();
        heartbeatSeconds = random.nextInt(2) + 22;
        retryIntervalSeconds = random.nextInt(2) + 11;
        startDelaySeconds = random.nextInt(60);

        InitTask initTask = new InitTask(this);
        initTask.execute(new String[0]);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                "aoe_sp", Context.MODE_MULTI_PROCESS);
        // "Debug" in the multi-process "aoe_sp" preferences defaults to true when it has never
        // been written.
        boolean debug10 = preferences.getBoolean("Debug", true);
        Log.mustPrint("AoeService", "onCreate ,debug100:" + Log.isDebugOpen() + "," + debug10 );

        // On API 23 and later the stored flag is only logged and not applied, leaving the level
        // that Log.init set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("AoeService", "OnCreate log100");
        } else {
            Log.setDebug(debug10);
        }
        Log.d("AoeService", "OnCreate,,debug:" + Log.isDebugOpen());

        String s1 = ",pid:" + Process.myPid();
        Log.mustPrint("AoeService", "AoeService OnCreate end, " + s1  + ",cur:" + getPackageName() + ",1.2.4");
    }

    @Override
    public void onStart(Intent intent, int startId) {

        Log.d("AoeService", "==onstartM enter====");
        if (intent == null) {
            Log.showTestInfo("AoeService", "==onstart enter====");
            return;
        }
        // Flag "packageAdd" makes a "reg" task, any other non-null flag makes "uninstallApp", and
        // a missing flag only logs.
        String flag = intent.getStringExtra("flag");
        if (flag == null) {
            Log.showTestInfo("AoeService", "==onstart flag null====");

        } else {
            String type = "reg";
            if (!("packageAdd".equals(flag)))
                type = "uninstallApp";
            String appId = intent.getStringExtra("appId");
            String packageName = intent.getStringExtra("packageName");
            AoeTask packagetask = new AoeTask();
            packagetask.setAppId(appId);
            packagetask.setType(type);
            packagetask.setPackageName(packageName);
            // dispatchTask is synchronized, so this waits for any task already being dispatched.
            dispatchTask(packagetask);
            Log.d("AoeService", "on start package task is:" + packagetask.toString());
            return;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.showTestInfo("AoeService", "AoeService onUnbind in:" + getPackageName());
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.showTestInfo("AoeService", "AoeService onDestory in:" + getPackageName());
        try {
            // stopAll runs before the receiver is unregistered and the process is killed; an
            // exception in any of these steps is logged and skips the ones after it.
            stopAll();
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
            // Ends this service's own process.
            Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.showTestInfo("AoeService", "ondes errr:" + e.getMessage());
        }
        Log.showTestInfo("AoeService", "AoeService onDestory!");
    }

    /**
     * Start the global state machine.
     */
    public final void startStateMachine() {

        // reset the all state machine store at first
        AoeRuntime.stateMachine.setSocketState(AoeSocketState.AOE_SOCK_DISCONNECTED);
        AoeRuntime.stateMachine.setServiceState(AoiState.AOE_SERVICE_NOT_RUNNED);
        // The old checker stops observing before its replacement is created.
        stopStateMachine();

        this.statusMachineChecker = new StatusMachineChecker(this.context);

        StatusMachineChecker checker = this.statusMachineChecker;
        // The checker is added before AOE_SERVICE_RUNNED is set, so it is already observing when
        // that state is set.
        AoeRuntime.stateMachine.addObserver(checker);

        AoeRuntime.stateMachine.setServiceState(AoiState.AOE_SERVICE_RUNNED);

        Log.w("AoeService", "start Status Machine Checker ");
    }

    /**
     * Stop the global state machine
     */
    private synchronized void stopStateMachine() {
        // Null-checked and then nulled, so a second call does nothing.
        if (this.statusMachineChecker != null) {
            StatusMachineChecker checker = this.statusMachineChecker;
            AoeRuntime.stateMachine.removeObserver(checker);
            this.statusMachineChecker.stop();
            this.statusMachineChecker = null;
        }
    }

    /**
     * Stops the state machine and tells the socket and reconnect workers to stop.
     */
    private synchronized void stopAll() {
        stopStateMachine();
    }

    /**
     * Incremented for each PendingMessage built in dispatchTask; static, so the count spans
     * service instances.
     */
    private static int sMessageSeq = 0;

    /**
     * Answers a registration from the local cache when possible, otherwise
     * queues the task for sending.
     *
     * @param packagetask
     */
    final synchronized void dispatchTask(AoeTask packagetask) {

        // When the inbound queue is full the task is dropped and the app gets MSG_UP_FULL; a
        // failure to reach the app is only logged.
        if (AoeRuntime.inboundQueue.isFull()) {
            try {
                Log.showTestInfo("AoeService", "===warn==callRes full");
                AppCallbackSender.sendResultCallback(context, packagetask.getAppId(), "MSG_UP_FULL", packagetask.getContent(), null);
            } catch (RemoteException e) {
                Log.showTestInfo("AoeService", "==warn===callResError:" + e.getMessage());
                e.printStackTrace();
            }
        }
        else {
            if ("reg".equals(packagetask.getType())) {

                Log.showTestInfo("AoeService", "settask===reg");
                // A registration whose id is already in either queue is ignored as a duplicate.
                if (AoeRuntime.inboundQueue.containsRecord(packagetask.getId())) {
                    Log.showTestInfo("AoeService", "===Warn==setTask: checkAoiMsg");
                    return;
                }

                if (AoeRuntime.outboundQueue.containsRecord(packagetask.getId())) {
                    Log.showTestInfo("AoeService", "===Warn==setTask: checkAoiMsg22");
                    return;
                }

                AppRecord appRegInfo = AppDao.getInstance(this.context).getAppByAppId(packagetask.getAppId());

                if (appRegInfo != null) {

                    // A record with a null or empty token falls through to the network path below,
                    // as does a missing record.
                    if (appRegInfo.getToken() == null || appRegInfo.getToken().equals("")) {
                        Log.showTestInfo("AoeService", "===warn===== findapp===token null:" + appRegInfo);
                    } else {
                        try {
                            Log.showTestInfo("AoeService", "return token ==***");
                            Log.showTestInfo("AoeService", "return appId ==" + appRegInfo.getAppId());
                            // The cached token answers the request without the network. Stored
                            // "reg" rows for the app are deleted only after the callback succeeds;
                            // on RemoteException the token goes to sendSaveAndWake instead and the
                            // rows stay.
                            AppCallbackSender.sendRegisterCallback(context, appRegInfo.getAppId(), "reg", appRegInfo.getToken());
                            boolean delSuccess = AoiDataMsgDao.getInstance(context).deleteByAppIdAndType(appRegInfo.getAppId(),"reg") > 0;
                            Log.showTestInfo("AoeService", "del" + delSuccess);
                        } catch (RemoteException e) {
                            Log.showTestInfo("AoeService", "call errr:" + e.getMessage());
                            AppCallbackSender.sendSaveAndWake(context, appRegInfo.getAppId(), "reg", appRegInfo.getToken().getBytes(), null,
                                    null, null, appRegInfo.getExtra());
                            e.printStackTrace();
                        }

                        // Cached messages for the app are then replayed: only rows of type
                        // "notiResp" are sent, each is deleted by message id after a successful
                        // callback, and rows of other types stay in the database.
                        List notis = AoiDataMsgDao.getInstance(context).queryByAppId(packagetask.getAppId());

                        if (notis.size() > 0) {
                            AoiDataMsg noti;
                            for (Iterator idxNoti = notis.iterator(); idxNoti.hasNext();) {
                                noti = (AoiDataMsg) idxNoti.next();
                                if ("notiResp".equals(noti.getType())) {

                                    try {
                                        AppCallbackSender.sendNotification(context, appRegInfo.getAppId(),
                                                Integer.parseInt(noti.getPushType()), noti.getPushProperty(), "notiResp", noti.getCont(),
                                                noti.getMsgId(), noti.getTaskId());
                                        Log.showTestInfo("AoeService", appRegInfo.getAppId() + " callbackNOTI Msgid = " + noti.getMsgId() + " ");

                                        Log.showTestInfo("AoeService", "warn===success?=====" + noti.getMsgId()
                                                + "----" + noti.getRowId());
                                        boolean args = AoiDataMsgDao.getInstance(context).deleteByMsgId(noti.getMsgId()) > 0;
                                        Log.showTestInfo("AoeService", "delhandled:" + args);
                                    } catch (RemoteException e) {
                                        Log.showTestInfo("AoeService", "call errr100:" + e.getMessage());
                                        AppCallbackSender.sendSaveAndWake(context, appRegInfo.getAppId(), "notiResp", noti.getCont(), noti.getPushProperty(),
                                                noti.getPushType(), noti.getMsgId(), noti.getTaskId());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            Log.showTestInfo("AoeService", "===app no cache====" + appRegInfo);
                        }
                        // Answered from the cache, so nothing is queued, even when no notification
                        // was pending.
                        return;
                    }
                } else {
                    Log.showTestInfo("AoeService", "warn ===app null:" + packagetask.getAppId());
                }
            } else {
                // Non-registration tasks log and go straight to the network path.
                Log.showTestInfo("AoeService", "====warn======type:" + packagetask.getType());
            }

            // Without a network the app gets NO_NETWORK and nothing is queued.
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                try {
                    Log.showTestInfo("AoeService", "call ==nonet");
                    AppCallbackSender.sendResultCallback(context, packagetask.getAppId(), "NO_NETWORK", packagetask.getContent(), null);
                } catch (RemoteException e) {
                    Log.showTestInfo("AoeService", "call errr101:" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                boolean isSendError = false;
                // Example: a "post" task while the passkey is missing and neither flag is set gets
                // POSTFAILD and is not queued; with isGatewayReconnecting true the check is
                // skipped and the task is queued.
                if(!isMessageSuspended && !isGatewayReconnecting) {
                    isSendError = this.handlePostFailure(packagetask);
                }
                Log.showTestInfo("AoeService", "===back:" + isSendError);
                if(!isSendError) {
                    AoeSocketState sktState = AoeRuntime.stateMachine.getState().getSocketState();
                    Log.showTestInfo("AoeService", "===bstate:" + sktState);

                    // A post while the socket is disconnected also sets NETWORK_AVAILABLE; other
                    // task types are queued without changing the state.
                    if (sktState == AoeSocketState.AOE_SOCK_DISCONNECTED
                            && "post".equals(packagetask.getType())) {
                        Log.showTestInfo("AoeService", "===Post===setstate");
                        AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
                    }
                    sMessageSeq++;

                    PendingMessage msg = new PendingMessage();
                    msg.setRequestId(packagetask.getId());
                    msg.setSessionKey(AoeUtil.getDelayedTimestamp());
                    msg.setRecord(packagetask);
                    // The queued message keeps the original task alongside its encoded packet.
                    msg.setPacket(sEncoder.convert(packagetask, this.context));

                    AoeRuntime.inboundQueue.offer(msg);

                }
            }
        }
    }

    /**
     * Reports POSTFAILD for a post task while the gateway info or passkey is missing.
     *
     * @param task
     * @return true if the task was answered with POSTFAILD
     */
    private boolean handlePostFailure(AoeTask task)
    {
        boolean excludeForLongNumber = false;
        // True only for a "post" task while gateway info or passkey is missing; a "reg" task with
        // both missing still returns false and is queued. The callback is tried once, its failure
        // is only logged, and true is returned either way.
        if ((AoiPushSetting.readAoiGwInfo(this.context) == null
                || AoiPushSetting.readAoiGwPasskey(this.context) == null)
                && "post".equals(task.getType())) {

            excludeForLongNumber = true;
            try {
                AppCallbackSender.sendResultCallback(context, task.getAppId(), "POSTFAILD", task.getContent(), null);
            } catch (RemoteException e) {
                Log.showTestInfo("AoeService", "call errr105:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return excludeForLongNumber;
    }

    @Override
    public final void resetMessageSend()
    {
        // Only logs; no state is changed.
        Log.showTestInfo("AoeService", "resetMessageSend");
    }

    @Override
    public final void resetGwConnection()
    {
        // Only logs; no connection is touched.
        Log.showTestInfo("AoeService", "resetGwConnection");
    }

    @Override
    public final void resetService()
    {
        Log.showTestInfo("AoeService", "reset serv");

        // Clears all observers, not only this service's checker; the checker is stopped here, so
        // the stopStateMachine inside startStateMachine finds nothing left to remove.
        AoeRuntime.stateMachine.clearObservers();
        if (this.statusMachineChecker != null) {
            this.statusMachineChecker.stop();
            this.statusMachineChecker = null;
        }

        startStateMachine();
        // After the restart, current connectivity sets NETWORK_AVAILABLE or NETWORK_NOT_AVAILABLE,
        // replacing the AOE_SERVICE_RUNNED state just set.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this.context);
        if (isNetworkAvailable) {
            AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
        }else {
            Log.showTestInfo("AoeService", "reset----net isno");
            AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_NOT_AVAILABLE);
        }
    }

    /**
     * check connection channel state
     * make sure connection channel is available to nomal work......
     * check channel is or not valiable
     * check is need sync msg/hearbeat when user present
     */
    private synchronized void checkConnectionChannel()
    {
        // Null until startStateMachine has run, so starts that arrive earlier do nothing here.
        if(statusMachineChecker == null) {
            Log.showTestInfo("AoeService", "AOE State Machine is null");
            return;
        }
        Log.showTestInfo("AoeService", "check connection channel state in");
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(this);
        if (isNetAvailable) {
            Log.showTestInfo("AoeService", "check connection channel,Network is available..");
            String gwPasskey = AoiPushSetting.readAoiGwPasskey(this.context);
            // Without a stored passkey the channel is left as it is.
            if(gwPasskey == null) {
                Log.showTestInfo("AoeService", "warn:GwPasskey null");
                return;
            }
            AoeSocketState sktState = AoeRuntime.stateMachine.getState().getSocketState();
            // A connect already in progress is not disturbed.
            if (sktState == AoeSocketState.AOE_SOCK_CONNETING) {
                Log.showTestInfo("AoeService", "check Connection channel is conneting");
                return;
            }

            ConnectionBase connection = statusMachineChecker.getRegRecord();
            // With no connection record the machine goes to NETWORK_AVAILABLE so that one is
            // built.
            if (connection != null) {
                if(connection.isConnected()) {
                    AoiState event = AoeRuntime.stateMachine.getState().getServiceState();
                    Log.showTestInfo("AoeService", "check connection channel state is " + event);
                    if (event == AoiState.AOI_GW_DATA_CONNECTION_OPEN)
                    {
                        Log.showTestInfo("AoeService", "isUserPresent:" + isUserPresent);
                        if(isUserPresent) {
                            // Sync runs only when the last heart time is more than 180000 ms and
                            // less than 410000 ms ago: 300000 ms triggers syncMessage, while
                            // 120000 or 500000 ms does not. The flag is cleared either way.
                            long midTime = System.currentTimeMillis() - AoiPushSetting.PstSharedPreferences.getHeartTime(context);
                            if(midTime < 410 * 1000  && midTime > 180 * 1000) {
                                AoiSDK.syncMessage(this);
                                Log.showTestInfo("AoeService", "screenOnSyncMsg syncMessage:"+ midTime);
                            }else {
                                Log.showTestInfo("AoeService", "screenOnSyncMsg warn==== no:" + midTime);
                            }
                            isUserPresent = false;
                        }
                        if(connection instanceof GwConnection) {
                            // A heartbeat is sent only when more than 590000 ms have passed since
                            // the heart time read through the connection's own context; at 300000
                            // ms none is sent. Other ConnectionBase types get no heartbeat here.
                            long midTime222 = System.currentTimeMillis() - AoiPushSetting.PstSharedPreferences.getHeartTime(((GwConnection)connection).getContext());
                            if(midTime222 > 590 * 1000) {
                                ((GwConnection)connection).sendHeartbeat();
                            }else {
                                Log.showTestInfo("AoiGwConnection", "Warn###====send no heart the interval time :" + midTime222);
                            }
                        }
                    }
                }else {
                    // A dropped connection is reset to NETWORK_AVAILABLE unless the service state
                    // still says the gateway is open; in that case only a log line is written.
                    AoiState currentStatus = AoeRuntime.stateMachine.getState().getServiceState();
                    if (currentStatus != AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
                        Log.showTestInfo("AoeService", "check connection channel state is not normal,need reset");
                        AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
                        return;
                    }else {
                        Log.showTestInfo("AoeService", "check connection channel state,def");
                    }
                }
            }else {
                Log.showTestInfo("AoeService", "check connection channel state,client is null,need reging..");
                AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
                return;
            }
        }else {
            // Without a network nothing is changed.
            Log.showTestInfo("AoeService", "check connection channel,Network is no");
            return;
        }
    }

}
