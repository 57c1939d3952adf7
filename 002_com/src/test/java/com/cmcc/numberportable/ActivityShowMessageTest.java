package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/**
 * The oldest generation's conversation: a thread that came in through vice number 1 shows its message,
 * and the reply goes out through the same vice number into the same thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityShowMessageTest {

    @Test
    public void showsTheThreadAndRepliesThroughItsViceNumber() {
        StartProgram.phoneData();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The reply is later read back from the SMS provider. On the platform, only the default
        // SMS app writes its own sent messages there.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The inbox holds only the SMS that phoneData inserted, so its first row gives the thread.
        Cursor inbox = resolver.query(Uri.parse("content://sms/inbox"), new String[] {"thread_id"}, null, null, null);
        inbox.moveToFirst();
        long threadId = inbox.getLong(0);
        inbox.close();

        // The address is the prefixed number as it came through vice number 1, so the hint and the
        // reply both name vice number 1.
        ActivityShowMessage show = Robolectric.buildActivity(ActivityShowMessage.class, new Intent()
                .putExtra("threadId", threadId).putExtra("address", StartProgram.VIA_VICE_1)).setup().get();
        StartProgram.settle();
        assertTrue(StartProgram.shownTexts(show.getWindow().getDecorView()).contains(StartProgram.SMS_BODY));
        assertEquals("副号1发送", ((EditText) show.findViewById(R.id.et_send_msg)).getHint().toString());

        ((EditText) show.findViewById(R.id.et_send_msg)).setText("好的，准时到");
        show.findViewById(R.id.btn_msg_send).performClick();
        StartProgram.settle();

        // Type 2 selects sent messages, which keeps out the type 1 inbox SMS. The reply must keep
        // the prefixed address and the original thread.
        Cursor sent = resolver.query(Uri.parse("content://sms/"), new String[] {"address", "body", "thread_id"},
                "type = 2", null, null);
        assertTrue(sent.moveToFirst());
        assertEquals(StartProgram.VIA_VICE_1, sent.getString(0));
        assertEquals("好的，准时到", sent.getString(1));
        assertEquals(threadId, sent.getLong(2));
        sent.close();
        assertTrue(StartProgram.shownTexts(show.getWindow().getDecorView()).contains("好的，准时到"));
    }
}
