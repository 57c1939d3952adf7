/*
 * Fans each Xiaomi push callback out to the listed receiver classes by reflection, so several
 * receivers can see the same event. Every override just calls the divert overload that matches its
 * argument types. divert creates a fresh instance of each named class, finds a method with the
 * caller's name and the same parameter types, and invokes it.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.lang.reflect.Method;

public class MiPushRepeaterReceiver extends PushMessageReceiver {
    String TAG = "MiPushRepeaterReceiver";

    /**
     * Classes are tried in this order. If a name cannot be loaded, its exception is printed and
     * the next name is tried.
     */
    String[] receiverClassNames = {
            "com.cmcc.aoe.tp.xiaomi.XiaomiPushReceiver"
            ,"cn.richinfo.richpush.receiver.XiaoMiMessageReceiver"};

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        divert(context,message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        divert(context,message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        divert(context,message);
    }

    @Deprecated
    @Override
    public void onReceiveMessage(final Context context, final MiPushMessage message) {
        divert(context,message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        divert(context,message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        divert(context,message);
    }

    @Override
    public void onRequirePermissions(final Context context, final String[] permissions) {
        divert(context,permissions);
    }

    /**
     * 反射调用接口实现
     * 调用栈中的回调方法名即为要转发的方法名
     * @param context
     * @param permissions
     */
    public void divert(Context context,String[] permissions){
        for(int i=0;i<receiverClassNames.length;i++){
            try {
                Class<?> receiverClass = Class.forName(receiverClassNames[i]);
                // A new instance is made for each event, so no instance state carries over between
                // events delivered this way.
                Object instance = receiverClass.newInstance();
                // The method name comes from stack frame 3, which this code relies on being the
                // overriding callback that called divert, such as onRequirePermissions. Calling
                // divert from anywhere else, or adding a helper in between, changes the name
                // looked up. getDeclaredMethod only sees methods declared on that class itself,
                // not inherited ones.
                Method method = receiverClass.getDeclaredMethod(Thread.currentThread().getStackTrace()[3].getMethodName(), Context.class, String[].class);
                method.invoke(instance, context, permissions);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反射调用接口实现
     * @param context
     * @param message
     */
    public void divert(Context context,MiPushCommandMessage message){
        for(int i=0;i<receiverClassNames.length;i++){
            try {
                Class<?> receiverClass = Class.forName(receiverClassNames[i]);
                Object instance = receiverClass.newInstance();
                // The same frame-3 lookup applies, here with a MiPushCommandMessage parameter, for
                // register and command results.
                Method method = receiverClass.getDeclaredMethod(Thread.currentThread().getStackTrace()[3].getMethodName(), Context.class, MiPushCommandMessage.class);
                method.invoke(instance, context, message);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反射调用接口实现
     * @param context
     * @param message
     */
    public void divert(Context context,MiPushMessage message){
        for(int i=0;i<receiverClassNames.length;i++){
            try {
                Class<?> receiverClass = Class.forName(receiverClassNames[i]);
                Object instance = receiverClass.newInstance();
                // The same frame-3 lookup applies, here with a MiPushMessage parameter, for
                // pass-through, arrival, click and legacy message callbacks.
                Method method = receiverClass.getDeclaredMethod(Thread.currentThread().getStackTrace()[3].getMethodName(), Context.class, MiPushMessage.class);
                method.invoke(instance, context, message);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
