package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The oldest generation's message tab: lists the phone's SMS thread and counts its unread message. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageListTest {

    @Test
    public void listsTheThreadWithItsUnreadCount() {
        StartProgram.phoneData();
        // The thread ID is read from the inbox because the unread map is keyed by that ID as a
        // string.
        Cursor sms = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://sms/inbox"), new String[] {"thread_id"}, null, null, null);
        sms.moveToFirst();
        String threadId = String.valueOf(sms.getLong(0));
        sms.close();

        ActivityMessageList activity = Robolectric.buildActivity(ActivityMessageList.class).setup().get();
        StartProgram.settle();

        assertTrue(StartProgram.shownTexts(activity.getWindow().getDecorView()).contains(StartProgram.SMS_BODY));
        // The thread holds one unread message, and it is the only thread counted.
        assertEquals(Integer.valueOf(1), ActivityMessageList.threadUnReadMap.get(threadId));
        assertEquals(1, ActivityMessageList.unreadCounts.size());
    }
}
