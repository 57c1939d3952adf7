package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.telephony.SmsManager;

import com.cmcc.numberportable.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SmsUtilTest {
    @Test
    public void sentMessageShowsInTheMessagesTabQuery() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        // The address carries the 125831 vice prefix in front of the number.
        String address = "125831" + "13700000003";
        long threadId = SmsUtil.getOrCreateThreadId(context, new HashSet<>(Collections.singleton(address)));
        SmsUtil.insertSingleMsg(context, threadId, "周五一起吃饭", address);

        // The text goes out through SmsManager to the full prefixed address.
        assertEquals(address, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        Cursor cursor = CursorUtils.getSmsCursor(context, "1");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(threadId, cursor.getLong(cursor.getColumnIndex("thread_id")));
        assertEquals(address, cursor.getString(cursor.getColumnIndex("address")));
        assertEquals("周五一起吃饭", cursor.getString(cursor.getColumnIndex("body")));
        // Type 2 is the sent type of Android's SMS store.
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("type")));
        cursor.close();
    }
}
