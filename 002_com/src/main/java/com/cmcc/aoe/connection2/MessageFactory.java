/*
 * Static builders for android.os.Message objects sent to the push service through a Messenger,
 * plus two host-string checks. Every builder stores the app id and package name in a Bundle under
 * "appid" and "packageName" and sets replyTo to the given Messenger. The request kind goes in
 * what: 1 for registration, 30 for the unregister builder and 60 for both authentication builders.
 * Messages come from Message.obtain's shared pool and have no target Handler, so they are meant to
 * be delivered through Messenger.send.
 */
package com.cmcc.aoe.connection2;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

/**
 * 消息的约定（传递给服务）
 */
public class MessageFactory {

    /**
     * Returns false for null or empty input; otherwise it needs an exact, case-sensitive match,
     * with no trimming or normalising.
     */
    public static boolean isAoeServerHost(String address) {

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        return address.equals("push.example");
    }

    /**
     * Same test as isAoeServerHost, so an address that includes a scheme or port does not match.
     */
    public static boolean isAoeServerAddress(String address) {

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        return address.equals("push.example");
    }

    /**
     * 注册消息
     * 
     * @return Message
     */
    public static Message registerMessage(Messenger messenger, String appId, String pack) {
        // what is 1, and arg1 and arg2 are both 0.
        Message msg = Message.obtain(null, 1, 0, 0);

        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        bundle.putString("packageName", pack);
        msg.replyTo = messenger;
        msg.setData(bundle);
        return msg;
    }
    

    /**
     * 注销消息
     * 
     * @return Message
     */
    public static Message unregisterMessage(Messenger messenger, String appId, String pack) {
        
        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        bundle.putString("packageName", pack);

        // what = 30 is AOE_MESSAGE_APP_REREG (the service registers again); same bundle keys as
        // registration.
        Message msg = Message.obtain(null, 30, 0, 0);
        msg.replyTo = messenger;
        msg.setData(bundle);

        return msg;
    }
    
    
    /**
     * 认证消息
     * 
     * @return Message
     */
    public static Message authMessage(Messenger messenger, String wakeUpSys, int where, String pack) {

        Bundle bundle = new Bundle();
        bundle.putString("appid", wakeUpSys);
        bundle.putString("packageName", pack);
        
        // The wakeUpSys value is stored under the same "appid" key the other builders use, and
        // where is carried unchanged as arg1.
        Message message = Message.obtain(null, 60, where, 0);
        message.replyTo = messenger;
        message.setData(bundle);
        return message;
    }
    
    /**
     * 第三方认证消息
     * 
     * @return Message
     */
    public static Message tpAuthMessage(Messenger messenger, String os, String wakeUpSys, String tpAppId, String tpToken, int where, String pack) {

    	Bundle bundle = new Bundle();
    	bundle.putString("appid", wakeUpSys);
    	bundle.putString("packageName", pack);
    	bundle.putString("tpappid", tpAppId);
    	bundle.putString("tptoken", tpToken);
    	bundle.putString("osname", os);
    	bundle.putInt("flag", where);
    	
    	// Same what as authMessage, but arg1 is fixed at 67 and the caller's where goes into the
    	// bundle's "flag" entry instead.
    	Message message = Message.obtain(null, 60, 67, 0);
    	message.replyTo = messenger;
    	message.setData(bundle);
    	return message;
    }
}
