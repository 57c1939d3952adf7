/*
 * A started service that makes sure the push SDK has a callback and passes incoming intents on to
 * it. On Android 8.0 and later, onCreate first puts the service in the foreground. onStartCommand
 * rebinds the callback when none is registered or REBIND is set. It does this by reading the app
 * ID and callback class name from the manifest and passing them through bindCallback to
 * AoiSDK.init. It then hands the intent to TPManage, sends the event carried by an event intent,
 * and stops itself for this start ID.
 */
package com.cmcc.aoe;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.thirdparty.TPManage;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ServiceStarter;

public class BindAoeService extends Service{

    private final String TAG = "BindAoeService";

    final private  int serviceCode =22;//not used

    @Override
    public void onCreate() {
        Log.init(getApplicationContext(),false);
        Log.showTestInfo(TAG,"oncreate:"+getPackageName()
                +" ,pid="+android.os.Process.myPid());
        Context context = getApplicationContext();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = ServiceStarter.createNotificationBuilder(context);
                // The notification ID comes from shared preferences; startForeground runs before
                // any intent is handled.
                int foregroundId = AoiPushSetting.PstSharedPreferences.getForegroundId(context);
                Log.showTestInfo(TAG,"foregroundId " + foregroundId);
                startForeground(foregroundId, builder.build());
            }

        long createtime =   System.currentTimeMillis();
        super.onCreate();
    }

    public BindAoeService() {
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients have to start the service.
        return null;
    }
    /**
     * Loads the callback class by name and creates it with its no-argument constructor. If the SDK
     * already holds a callback, the new object is discarded and init gets null with true.
     * Otherwise the new object gets the application context and is passed to init with false.
     * Class, instantiation and other errors are only logged, never thrown.
     */
    private void bindCallback(String appid,String callbackClassName)  {

        try {
            Log.showTestInfo(TAG,"rebindCallback enter :"+callbackClassName+".");
                Class<?> aoiCallbackClass = null;
                Object object;

                aoiCallbackClass = Class.forName(callbackClassName);
                object = aoiCallbackClass.newInstance();
                // A class that loads but does not implement AoiCallback only logs a warning, and
                // the SDK is not initialized.
                if (object instanceof AoiCallback) {

                    if (AoiSDK.getAoiCallback() != null) {
                        AoiSDK.getInstance().init(getApplicationContext(), appid, null, true, 10001);
                    }else{
                        AoiCallback callback = (AoiCallback) object;
                        callback.setContext(getApplicationContext());
                        AoiSDK.getInstance().init(getApplicationContext(), appid, callback, false, 10001);
                    }
                } else {
                    Log.showTestInfo(TAG,"====Warn config======callback Error!!!");
                }

        }catch(ClassNotFoundException e){
            Log.showTestInfo(TAG,"====Warn config======ClassNotFound:"+e.getMessage()+","+e.toString());

            e.printStackTrace();
        }catch(InstantiationException e){
            Log.showTestInfo(TAG,"====Warn config======InstantiationException:"+e.getMessage()+","+e.toString());

            e.printStackTrace();
        }catch(Exception e){
            Log.showTestInfo(TAG,"====Warn config======e:"+e.getMessage()+e.toString());

            e.printStackTrace();
        }
    }
    @Override
    public  int onStartCommand(Intent intent,int flags,int startid) {

        Context context = getApplicationContext();
        Log.showTestInfo(TAG, "===onstartin======cur:" + getPackageName()
                + " ,pid=" + android.os.Process.myPid());
        if (intent != null) {

            if (intent.hasExtra("debug_from")) {
                Log.showTestInfo(TAG, "reqbindfrom:" + intent.getStringExtra("debug_from") );
            }
            // Rebind when the SDK has no callback yet, or when the sender forces it with the
            // REBIND extra.
            if ((AoiSDK.getAoiCallback() == null ) || intent.hasExtra("REBIND")) {
                Log.showTestInfo(TAG, "===onstart=bind======cur:" + getPackageName());
                String  extra = intent.getStringExtra("key_rebind_reason");
                // With the rebind reason reason_messenger_null, the SDK is torn down first so that
                // init starts from scratch.
                if(null!=extra && "reason_messenger_null".equals(extra)){
                    AoiSDK.getInstance().destroy();
                }
                configureFromManifest(this);
                // A third-party payload in key_tp_msg goes to the callback as type 0 data, and
                // only if a callback exists after the rebind.
                byte dataBuff[] = intent.getByteArrayExtra("key_tp_msg");
                if(null!=dataBuff && null!= AoiSDK.getAoiCallback()){
                    AoiSDK.getAoiCallback().onNotifyData(0,dataBuff);
                }
            }
            TPManage.getInstance().handleIntent(context, intent);
            final String MSG_NOTIFY_ACTION = "com.cmcc.aoe.event";
            String act = intent.getAction();

            // Event intents carry their type in com.cmcc.aoe.event.type; the type is 0 when that
            // extra is absent.
            if (!TextUtils.isEmpty(act) && act.equals(MSG_NOTIFY_ACTION)) {
                final String EVENT_TYPE = "com.cmcc.aoe.event.type";
                // 默认为 0
                int typeEvent = intent.getIntExtra(EVENT_TYPE, 0);
                Log.showTestInfo(TAG, "sendev act:" + act );
                if (AoiSDK.getAoiCallback() == null) {
                    // configureFromManifest throws when the manifest lacks either value, and
                    // otherwise returns 0.
                    int nRet = configureFromManifest(this);
                    Log.showTestInfo(TAG, "====bind:" + nRet);
                    if (nRet == 0) {
                        this.stopSelf(startid);
                        return START_NOT_STICKY;
                    }
                    AoiSDK.getInstance().sendEvent(typeEvent);
                    this.stopSelf(startid);
                    return START_NOT_STICKY;

                } else {
                    Log.showTestInfo(TAG, "send event :" + typeEvent);
                    AoiSDK.getInstance().sendEvent(typeEvent);
                }
            }
            // Example: an event intent without REBIND, arriving while a callback exists, sends its
            // own type above and then event 22 here. With REBIND set, the start is only stopped.
            if ((AoiSDK.getAoiCallback() != null) && !intent.hasExtra("REBIND")) {
                Log.showTestInfo(TAG, "====flag132====");
                AoiSDK.getInstance().sendEvent(22);
                // stopSelf(startid) stops the service only if no newer start has arrived since
                // this one.
                this.stopSelf(startid);
            }else{
                this.stopSelf(startid);
                Log.showTestInfo(TAG, "start end");
            }


        } else {
            Log.showTestInfo(TAG, "  onStartCommand  intent = null ");
        }

        // START_NOT_STICKY: the system does not recreate the service after it is killed unless new
        // starts are pending.
        return  START_NOT_STICKY;
    }

    /**
     * Reads the app ID and callback class name through AoeUtil. If either is null, the
     * RuntimeException, which names appid_with_aoe and aoicallback, propagates out of
     * onStartCommand. Because bindCallback swallows its own errors, 0 comes back even when binding
     * failed.
     */
    private int  configureFromManifest(Context context) {
        String appcode = AoeUtil.getAppId(context);
        String iMio   = AoeUtil.getAoiCallback(context);
        if (iMio == null || appcode == null) {
            throw new RuntimeException("AndroidManifest配置中必须配置appid_with_aoe和aoicallback，请参考官方集成文档配置。");
        }
        bindCallback(appcode,iMio);
        return 0;
    }
}
