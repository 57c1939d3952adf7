/*
 * Sends a text as a binary data SMS to port 0 of the given number through the default SmsManager,
 * with no sent or delivery callbacks.
 */
package com.cmcc.aoe.util;

import android.telephony.SmsManager;

public class SmsSender {

    public static void sendDataSms(String dstAddress, String content)
            throws Exception {
        SmsManager smsManager = SmsManager.getDefault();
        try {
            short destPortNum = 0;
            smsManager.sendDataMessage(dstAddress, null, destPortNum,
                    content.getBytes(), null, null);
            Log.showTestInfo("SmsUtil", "sendDataMessage:" + content);

        } catch (Exception ex) {
            // Any failure is rethrown as a new Exception with no message or cause.
            throw new Exception();
        }
    }

}
