/*
 * Short-lived activity that reads an int type and a string event from its launching intent, runs
 * one SDK action in onCreate, and closes itself in onStart. Type 1 starts the SDK, 2 syncs
 * messages, 2003 hands the "key_bundle" extra to a registered third-party callback or else starts
 * third-party push initialisation, and 2004 rebroadcasts the fields of a clicked notification.
 * onCreate, onResume and onWindowFocusChanged wrap the superclass call and call finish() if it
 * throws. Before dispatch, the window is pinned to the top-left corner with a fixed 900 by 1000
 * size.
 */
package com.cmcc.aoe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.aoe.push.PushNotifier;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.thirdparty.TPCallback;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

public class AoePushActivity extends Activity
{
    final String logTag = "AoePushActivity";
    
    /**
     * Intent extra keys read in onCreate: the type picks the switch branch, and the event is only
     * logged.
     */
    final String extraTypeKey = "active_type";
    final String extraEventKey = "active_event";
    /**
     * Values of the type extra matched in onCreate's switch. A missing extra yields -1, which
     * falls to the default branch and does nothing.
     */
    final int typePush = 1;
    final int typeSync = 2;
    final int typeTpHandle = 2003;
    final int typeNotificationClick = 2004;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the superclass setup throws, finish() is requested but execution still goes on into
        // the window and intent handling below. Any exception from finish() itself is swallowed.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            try {
                finish();
           } catch (Exception e2) {
            }
        }
        
        Window window = getWindow();
        // LEFT|TOP gravity with x and y of 0 places the window at the top-left corner. Height and
        // width are fixed pixel sizes.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.height = 1000;
        wl.width = 900;

        // Changes to the returned LayoutParams take effect only once they are set back on the
        // window.
        window.setAttributes(wl);
        
        Intent intent = getIntent();
        if(null!=intent){
            int type = intent.getIntExtra(extraTypeKey, -1);
            
            String event = intent.getStringExtra(extraEventKey);
            Log.showTestInfo(logTag, "===> activity intent type = "+type+" ,event = "+event);
            switch (type) {
            case typePush:
                AoiSDK.start(getApplicationContext());
                Log.showTestInfo(logTag, "===> PUSH_RESULT");
                break;
            case typeNotificationClick:
                // The bundle holds the clicked notification's data. When it is absent, nothing is
                // broadcast and the branch just ends.
                Bundle ret = intent.getBundleExtra("key_bundle");
                if (ret != null) {
                    ret.getString("mseq");
                    String taskId = ret.getString("taskId");
                    String msgId = ret.getString("msgId");
                    String pushProperty = ret.getString("pushProperty");
                    int pushType = ret.getInt("pushType");
                    String activate =  ret.getString("key_activate");
                    // Rebroadcasts the click with this app's id from AoeUtil, passing arguments in
                    // the order pushType, property, appId, msgId, taskId, activate.
                    PushNotifier.broadcastNotificationAction(getApplicationContext(), pushType, pushProperty, AoeUtil.getAppId(this), msgId, taskId, activate);
                    Log.showTestInfo(logTag, "custom noti clicked" + " taskId=" + taskId + " ,msgId=" + msgId
                            + " ,pushType=" + pushType  + " ,property="+pushProperty);
                }
                break;
            case typeSync:
                AoiSDK.syncMessage(this);
                break;
            case typeTpHandle:
                // If the host app has registered a third-party callback, it receives the raw
                // key_bundle, which may be null. Otherwise third-party push initialisation is
                // started with false as its second argument.
                TPCallback cb = AoiSDK.getInstance().getTPCallback();
                if (null != cb) {
                    cb.tpHandle(this, intent.getBundleExtra("key_bundle"));
                } else {
                    TPUtil.getInstance().startService2InitTpPush(this, false);
                }
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            try {
               finish();
           } catch (Exception e2) {
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.showTestInfo(logTag, "===> activity hasFocus"+hasFocus);
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            try {
               finish();
           } catch (Exception e2) {
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        Log.showTestInfo(logTag, "===> activity onDestroy");
        super.onDestroy();
    }
    
    @Override
    protected void onStart() {
        // finish() runs in the finally block whether or not super.onStart() threw, so the activity
        // ends right after the onCreate dispatch.
        try {
            super.onStart();
        } catch (Exception e) {
            Log.showTestInfo(logTag, "Exception ===> activity onStart "+e);
        } finally {
            Log.showTestInfo(logTag, "===> activity onStart");
            try {
                finish();
           } catch (Exception e2) {
            }
        }
    }
}
