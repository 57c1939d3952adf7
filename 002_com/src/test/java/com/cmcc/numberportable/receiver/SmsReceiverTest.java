package com.cmcc.numberportable.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.activity.sms.SmsDetailActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.rx.RxBus;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A received verification SMS: the code goes out on the bus, the SMS is stored and notified. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM SMS-DELIVER PDU from an international number with a UCS-2 body. */
    public static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                      // no SMSC
        out.write(0x04);                      // SMS-DELIVER
        // The address length counts digits, not bytes: 10 for "8610658000".
        out.write(from.length());
        out.write(0x91);
        // Digits go two to a byte. An odd count is padded with F so the last byte is whole.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair goes into one byte with the first digit in the low nibble, so "86" becomes
            // 0x68.
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(0x00);                      // PID
        out.write(0x08);                      // UCS-2
        // A fixed time stamp. No assertion depends on its value.
        for (int b : new int[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23}) {
            out.write(b);                     // time stamp
        }
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts bytes, two per character. It is a single byte, so the body
        // must fit one SMS of 140 bytes. The test body is 28 characters, 56 bytes.
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    @Test
    public void codeSmsPostsTheCodeAndNotifies() {
        PhoneData.install();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> codes = new ArrayList<>();
        // Collects the codes posted under this tag. The subscription is disposed once the main
        // looper has run.
        Disposable d = RxBus.getDefault().toDefaultFlowable(TagEvent.class, e -> {
            if ("GET_AUTH_CODE_EVENT".equals(e.getTag())) codes.add((String) e.getObject());
        });

        String body = "【和多号】和多号短信验证码：314159，5分钟内有效。";
        Intent sms = new Intent("android.provider.Telephony.SMS_DELIVER")
                .putExtra("pdus", new Object[] {deliverPdu("8610658000", body)})
                .putExtra("format", "3gpp");
        new SmsReceiver().onReceive(app, sms);
        // Lets queued main-looper work run, so the bus event and the notification are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        d.dispose();

        // Only the six digits are posted, not the 5 of "5分钟".
        assertEquals("[314159]", codes.toString());
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] {"body"},
                null, null, null)) {
            c.moveToFirst();
            assertEquals(body, c.getString(0));
        }
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SmsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getSerializableExtra("EXTRA_CONVERSATION"));
    }
}
