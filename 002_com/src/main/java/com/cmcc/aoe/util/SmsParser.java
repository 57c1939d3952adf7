package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * Reads the text a received data SMS carries.
 */
public class SmsParser {

    /**
     * The user data of every part in the intent's "pdus" extra, as UTF-8 text in order; null when
     * the intent holds no PDU.
     */
    public static String getSmsData(Context context, Intent intent) {
        // This is null when the intent carries no "pdus" extra.
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (pdus == null || pdus.length == 0) {
            return null;
        }
        StringBuilder data = new StringBuilder();
        for (Object pdu : pdus) {
            // A part that fails to parse is skipped and the others are still joined, so the result
            // can be "" but not null.
            try {
                data.append(new String(SmsMessage.createFromPdu((byte[]) pdu).getUserData(), "UTF-8"));
            } catch (Exception e) {
                Log.showTestInfo("SmsParser", "pdu error:" + e.getMessage());
            }
        }
        return data.toString();
    }
}
