package com.cmcc.numberportable.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.receiver.SmsReceiver;
import com.cmcc.numberportable.receiver.SmsReceiverTest;
import com.cmcc.numberportable.utils.SmsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A message that came in through vice number 2 is answered from its notification through vice number 2. */
@RunWith(RobolectricTestRunner.class)
public class SmsDetailActivityTest {

    @After
    public void tearDown() {
        // Stops the server each test starts, so the next test starts its own.
        StartProgram.stopServer();
    }

    @Test
    public void replyFromTheNotificationGoesOutThroughTheThreadsViceNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        // Drops SmsHelper's cached instance so it is built again for this test's data.
        ReflectionHelpers.setStaticField(SmsHelper.class, "sInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        // The reply must go to this prefixed address, not to the bare contact number.
        String via2 = "125832" + StartProgram.CONTACT_NUMBER;
        // Delivers one 3gpp PDU straight to the receiver, in the intent shape used for
        // SMS_DELIVER.
        new SmsReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_DELIVER")
                .putExtra("pdus", new Object[] {SmsReceiverTest.deliverPdu(via2, "周五见")}).putExtra("format", "3gpp"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Unwraps the notification's content intent so the thread opens just as a tap would open
        // it.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        SmsDetailActivity thread = Robolectric.buildActivity(SmsDetailActivity.class, open).setup().get();
        // Lets the thread's loading finish before the reply is typed.
        StartProgram.settle();

        ((EditText) thread.findViewById(R.id.et_content)).setText("好的");
        thread.findViewById(R.id.iv_send).performClick();
        StartProgram.settle();
        // Both the send call and the sent-box row must carry the prefixed address.
        assertEquals(via2, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        try (Cursor sent = app.getContentResolver().query(Uri.parse("content://sms/sent"), new String[] {"address"},
                "body = ?", new String[] {"好的"}, null)) {
            // If no row matched, getString throws and the test fails.
            sent.moveToFirst();
            assertEquals(via2, sent.getString(0));
        }
    }

    /** With a thread opened before, a new sender's message through vice number 2 is answered through vice number 2. */
    @Test
    public void replyToANewSendersMessageGoesOutThroughItsViceNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        ReflectionHelpers.setStaticField(SmsHelper.class, "sInstance", null);
        StartProgram.openMain();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A thread is already open when the new sender's message arrives.
        ActivityController<SmsDetailActivity> opened = Robolectric.buildActivity(SmsDetailActivity.class,
                notified(app, "125832" + StartProgram.CONTACT_NUMBER)).setup();
        StartProgram.settle();
        // notified reads the first notification, so the earlier one is cleared.
        notifications.cancelAll();

        // A sender with no earlier thread.
        String via2 = "125832" + "13700001234";
        ActivityController<SmsDetailActivity> thread = Robolectric.buildActivity(SmsDetailActivity.class, notified(app, via2)).setup();
        StartProgram.settle();
        ((EditText) thread.get().findViewById(R.id.et_content)).setText("你是哪位");
        thread.get().findViewById(R.id.iv_send).performClick();
        StartProgram.settle();
        // Read before the screens are destroyed. The assertion comes after destroy so both screens
        // are destroyed even when it fails.
        String sentTo = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress();
        // the screens stop answering SMS changes before the next test
        opened.destroy();
        thread.destroy();
        assertEquals(via2, sentTo);
    }

    /** The screen the notification of a message received from a number opens. */
    private static Intent notified(Application app, String from) {
        new SmsReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_DELIVER")
                .putExtra("pdus", new Object[] {SmsReceiverTest.deliverPdu(from, "在吗")}).putExtra("format", "3gpp"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        return shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }
}
