/*
 * Handles incoming SMS broadcasts by joining all PDUs into one message, then storing it when this
 * app is the default SMS app. It posts a per-thread notification when message receiving is enabled
 * in settings. It also looks for two fixed phrases in the body and posts RxBus events: one when
 * terminal unbinding succeeds, and one carrying a six-digit code. showSmsNotification picks the
 * title from contacts and opens either the conversation or the main screen.
 */
package com.cmcc.numberportable.receiver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.sms.SmsDetailActivity;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.download.NotificationHelper;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private static final String ACTION_SMS_DELIVER = "android.provider.Telephony.SMS_DELIVER";
    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = null;
            // The action this app should store from: SMS_DELIVER on API 19+, where only the
            // default SMS app receives it, and SMS_RECEIVED before that.
            if (Build.VERSION.SDK_INT >= 19) {
                action = ACTION_SMS_DELIVER;
            } else {
                action = ACTION_SMS_RECEIVED;
            }

            if (ACTION_SMS_DELIVER.equals(intent.getAction()) || ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A long SMS arrives as several PDUs; each is parsed separately and the bodies
                    // are joined below.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null) {
                        SmsMessage[] messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < pdus.length; i++) {
                            byte[] pdu = (byte[]) pdus[i];
                            messages[i] = SmsMessage.createFromPdu(pdu);
                        }
                        if (messages.length > 0) {
                            // The sender is taken from the first part, since all parts of one
                            // message share it.
                            String phoneNumber = NumberUtils.cleanNumber(messages[0].getDisplayOriginatingAddress());
                            long threadId = SmsHelper.getInstance().getOrCreateThreadId(context, phoneNumber);
                            StringBuilder sb = new StringBuilder();
                            for (SmsMessage message : messages) {
                                sb.append(message.getDisplayMessageBody());
                            }
                            String messageBody = sb.toString();

                            boolean isDefaultSmsApp = false;
                            if (Build.VERSION.SDK_INT >= 19) {
                                isDefaultSmsApp = SmsHelper.getInstance().checkDefaulSmsApp(context);
                            }

                            // Stored only when this app is the default and the broadcast is the
                            // expected action, so a message is not written from SMS_RECEIVED on
                            // API 19+.
                            if (isDefaultSmsApp && action.equals(intent.getAction())) {
                                // store the message as the default SMS app
                                SettingUtil.saveMessageReceive(context, true);
                                // Message type 1 is passed for the incoming message.
                                SmsHelper.getInstance().insertSms(context, threadId, phoneNumber, messageBody, 1);
                            }

                            // send notification
                            if (SettingUtil.getMessageReceive(context)) {
                                // After the storing branch sets the flag, this always notifies;
                                // otherwise it depends on the saved setting.
                                showSmsNotification(context, phoneNumber, messageBody, threadId, isDefaultSmsApp);
                            }

                            // terminal unbinding confirmed
                            if (messageBody.contains("一号双终端业务已取消")) {
                                RxBus.getDefault().post(new TagEvent("UNBIND_TERMINAL_SUCCESS_EVENT"));
                            }
                            if (messageBody.contains("和多号短信验证码")) {
                                // Takes the first run of six digits, e.g. "...验证码123456，..."
                                // yields "123456".
                                Pattern pattern = Pattern.compile("\\d{6}");
                                Matcher matcher = pattern.matcher(messageBody);
                                if (matcher.find()) {
                                    RxBus.getDefault().post(new TagEvent("GET_AUTH_CODE_EVENT", matcher.group(0)));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSmsNotification(Context context, String phoneNumber, String messageBody, long threadId, boolean isDefaultSmsApp) {
        // The display number is cleaned of its prefix before the contact lookup, and it is the
        // title when no contact matches.
        String displayNumber = NumberUtils.cleanPrefix(phoneNumber);
        String contentTitle = displayNumber;
        ContactsInfo contactInfo = ContactsHelper.getInstance().queryContactsByNumber(context, displayNumber);
        if (contactInfo != null) {
            contentTitle = contactInfo.getName();
        }

        // pending intent
        PendingIntent pendingIntent;
        // Opening the conversation needs READ_SMS to query it; without that permission the tap
        // opens MainActivity.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            // go to detail view
            List<ContactsInfo> infos = new ArrayList<>();
            if (contactInfo == null) {
                contactInfo = new ContactsInfo();
                // Unknown senders get a placeholder contact holding just the number, so the detail
                // screen still has one participant.
                contactInfo.setShowNumber(displayNumber);
            }
            infos.add(contactInfo);
            Intent intent1 = new Intent(context, SmsDetailActivity.class);
            intent1.putExtra("EXTRA_CONVERSATION", SmsHelper.getInstance().queryConversationByThreadId(context, String.valueOf(threadId), infos));
            // The thread id is the request code, so each conversation has its own PendingIntent.
            // FLAG_UPDATE_CURRENT puts the newest extras in it.
            pendingIntent = PendingIntent.getActivity(context, (int) threadId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // go to main view
            Intent intent = new Intent(context, MainActivity.class);
            pendingIntent = PendingIntent.getActivity(context, (int) threadId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // notification
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context, "123", "hdh");
        if (builder != null) {
            builder.setSmallIcon(R.drawable.hdh_notification_icon)
                    .setContentTitle(contentTitle)
                    .setContentText(messageBody)
                    .setTicker("新短信")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            if (isDefaultSmsApp) {
                // Sound, vibration and lights are turned on only when this app is the default
                // handler.
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The thread id is also the notification id, so a new message in the same
                // conversation replaces the earlier notification.
                manager.notify((int) threadId, builder.build());
            }
        }
    }

}
