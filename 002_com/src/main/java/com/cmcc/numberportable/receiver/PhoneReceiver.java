/*
 * Follows phone calls from two sources: onReceive handles NEW_OUTGOING_CALL and phone state
 * broadcasts, while a PhoneStateListener registered in the constructor reacts to call state
 * changes. Both share outgoingCall, phoneNumber, callFloatView and the static timing fields. Both
 * show or dismiss a CallRingingView popup for 12583 numbers, or unknown callers, when the call
 * frame setting is on. A ring that ends within 4 seconds registers a one-shot call log observer; a
 * longer one resets the ring counter, closes the popup and broadcasts a clear-number intent.
 */
package com.cmcc.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cmcc.numberportable.ui.component.CallRingingView;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.PhoneUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.log.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 关键类， 拨出和接入电话都有广播在这里接收， 电话状态也在这里监听
 */
public class PhoneReceiver extends BroadcastReceiver {
    private static final String TAG = PhoneReceiver.class.getSimpleName();
    /**
     * Gate checked by showCallFloat; within this class it is only cleared, one second after each
     * idle state.
     */
    public static boolean callFloatAllowed = false;
    public static String lastFloatNumber = "-1";
    public static long lastIdleTime = 0;
    /** Set by ContactOperate.call while it places a call. */
    public static boolean isCalling = false;

    public static long callStartTime = 0;

    public static long callEndTime = 0;

    /**
     * Set on the first RINGING broadcast of a call and zeroed when IDLE arrives; zero means no
     * ring is being timed.
     */
    public static long ringStartTime = 0;

    /**
     * Time of the last NEW_OUTGOING_CALL broadcast; a phone state broadcast within 1000 ms of it
     * has its number dropped.
     */
    private long outgoingCallTime = 0;

    /**
     * True from NEW_OUTGOING_CALL until the timer one second after IDLE; it keeps onReceive's
     * OFFHOOK branch from closing an outgoing call's popup.
     */
    private boolean outgoingCall = false;

    Context context;

    TelephonyManager telephonyManager;

    String phoneNumber;
    /**
     * Number from the first phone state broadcast after ringCount was reset; used when the idle
     * broadcast carries no number.
     */
    String incomingNumber;

    public CallRingingView callFloatView = null;

    /**
     * Zero means incomingNumber is taken from the next phone state broadcast; reset only in the
     * long-ring branch of idle handling.
     */
    int ringCount = 0;

    public PhoneReceiver(Context context) {
        // The phoneStateListener field initializer runs before this constructor body, so the
        // listener already exists when listen is called.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    dismissCallFloat();//空闲状态， 隐藏
                    lastIdleTime = System.currentTimeMillis();
                    Thread.interrupted();
                    // A new Timer is created for each idle state; after 1000 ms it clears the
                    // float gate and the outgoing flag on the timer's thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            callFloatAllowed = false;
                            outgoingCall = false;//记得重置outgoingCall
                        }
                    }, 1000);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callStartTime = System.currentTimeMillis();
                    // On the one device model checked here, an outgoing call's popup waits until
                    // the call connects instead of appearing at NEW_OUTGOING_CALL.
                    if (outgoingCall && "SM-N9009".equals(Build.MODEL)) {
                        //特殊机型
                        showCallFloat(number);
                    }
                    break;

            }
        }
    };

    /**
     * 接收广播后，根据不同action处理：
     * NEW_OUTGOING_CALL 广播中已带有拨出的电话号码；
     * 其他广播为 PHONE_STATE，号码取自 incoming_number
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        this.context = context;

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            outgoingCallTime = System.currentTimeMillis();
            outgoingCall = true;

            phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");//拔出电话时，这个字段已经获取了
            if (!"SM-N9009".equals(Build.MODEL)) {
                //特殊机型在电话接通时再显示
                showCallFloat(phoneNumber);
            }
            if (!PhoneUtils.isAirModeOn(context)) {
                com.cmcc.numberportable.utils.log.Log.d(TAG, "产生通话记录");
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400115");
            }
        } else {
            long now = System.currentTimeMillis();
            System.out.println("atLaster - atFirst =" + (now - outgoingCallTime));
            if (ringCount == 0) {
                incomingNumber = intent
                        .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                ringCount++;
            }
            // Example: an outgoing broadcast at 5000 ms and a phone state broadcast at 5600 ms
            // give 600 < 1000, so phoneNumber becomes null and the ringing popup is skipped.
            if (now - outgoingCallTime < 1000) {
                //小于1秒
                phoneNumber = null;
            } else {
                phoneNumber = intent
                        .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (StringUtils.isEmpty(phoneNumber)) {
                    phoneNumber = "未知";
                }
            }

            if ((telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)) {
                if (ringStartTime == 0) {
                    ringStartTime = System.currentTimeMillis();
                }
                // The popup needs a non-null number, the setting on, and either the unknown marker
                // or a number over 6 characters starting with 12583: "125831234" passes, "12583"
                // fails on length.
                boolean NormalCallIsShow = SettingUtil.getCallFrame(this.context);
                //开启来电框，且号码为12583开头或未知号码时显示
                if (phoneNumber != null && (NormalCallIsShow) && ((phoneNumber.length()>6 && phoneNumber.startsWith("12583")) || "未知".equals(phoneNumber))) {
                    // An existing popup is dismissed before a new one is built, so only one is
                    // referenced at a time.
                    if (callFloatView == null) {
                        callFloatView = new CallRingingView(this.context, phoneNumber);
                        callFloatView.showTiming();
                    } else {
                        callFloatView.dismiss();//销毁
                        callFloatView = null;//置空
                        callFloatView = new CallRingingView(this.context, phoneNumber);
                        callFloatView.showTiming();
                    }
                }
            }

            //来电接通时隐藏
            if ((telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) && !outgoingCall) {
                // Only incoming calls close the popup when answered; outgoing calls keep it.
                dismissCallFloat();
            }

            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                callEndTime = System.currentTimeMillis();
                // Example: ring start 10000 and idle at 12500 give 2500 < 4000, so an observer is
                // registered; with no ring recorded, ringStartTime is 0 and ringTime equals the
                // current time, taking the long branch.
                long ringTime = callEndTime - ringStartTime;
                ringStartTime = 0;
                if (ringTime < 4000) {
                    //插入新的通话记录后再询问
                    phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // Falls back to the number saved from the first broadcast when the idle
                    // broadcast has none.
                    if (phoneNumber == null) {
                        registerCallLogObserver(incomingNumber, 0);
                    } else {
                        registerCallLogObserver(phoneNumber, 0);
                    }
                } else {
                    ringCount = 0;
                    // 响铃结束隐藏跟进框
                    dismissCallFloat();
                    sendClearNumberBroadcast();
                }
            }
        }
    }


    /**
     * Unlike the ringing path in onReceive, this rejects the unknown marker and also requires
     * callFloatAllowed.
     */
    void showCallFloat(String phoneNumber) {
        boolean NormalCallIsShow = SettingUtil.getCallFrame(this.context);
        Log.d(TAG, "isFrame = " + NormalCallIsShow);
        if (callFloatAllowed && NormalCallIsShow) {
            if ((phoneNumber != null && phoneNumber.startsWith("12583") && (phoneNumber.length()>6))) {
                if (callFloatView == null) {
                    callFloatView = new CallRingingView(context, phoneNumber);
                    callFloatView.show();
                } else {
                    callFloatView.dismiss();//销毁
                    callFloatView = null;//置空
                    callFloatView = new CallRingingView(context, phoneNumber);
                    callFloatView.show();
                }
            }
        }
    }

    private void dismissCallFloat() {
        if (callFloatView != null) {
            callFloatView.dismiss();
            callFloatView = null;
            lastFloatNumber = "-1";
        }
    }

    /**
     * Registers a fresh observer on the whole call log, descendant URIs included; the observer
     * unregisters itself on its first change.
     */
    private void registerCallLogObserver(String phoneNumber, int callType) {
        context.getApplicationContext().getContentResolver()
                .registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                        new CallLogChangeListener(new Handler(), phoneNumber, callType));
    }

    private void sendClearNumberBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.call.idle.clear.number");
        intent.putExtra("clear_number", "");
        context.sendBroadcast(intent);
    }

    public void unregisterCallLogObserver(CallLogChangeListener callLogChangeListener) {
        context.getApplicationContext().getContentResolver().unregisterContentObserver(callLogChangeListener);
    }

    /**
     * One-shot observer: the first call log change after registration unregisters it through the
     * enclosing receiver.
     */
    public class CallLogChangeListener extends ContentObserver {

        private String number;
        private int callType;

        public CallLogChangeListener(Handler handler, String number, int callType) {
            super(handler);
            this.number = number;
            this.callType = callType;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            unregisterCallLogObserver(this);
        }
    }

}
