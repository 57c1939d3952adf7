package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The oldest generation's batch screen for a vice number's SMS threads: select all, then delete or mark read. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageManyOperateTest {

    /** With a search typed, select all picks the threads the search shows, not the ones it hides. */
    @Test
    public void selectAllAfterASearchPicksOnlyTheThreadsShown() {
        StartProgram.phoneData();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues other = new ContentValues();
        other.put("address", "125831" + "13900000002");
        other.put("body", "周末一起吃饭");
        other.put("date", System.currentTimeMillis());
        other.put("type", 1);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), other);
        Cursor sms = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] {"thread_id"}, "address=?", new String[] {StartProgram.VIA_VICE_1}, null);
        sms.moveToFirst();
        String threadId = String.valueOf(sms.getLong(0));
        sms.close();

        ActivityMessageManyOperate activity = Robolectric.buildActivity(ActivityMessageManyOperate.class,
                new Intent().putExtra("callingID", "1")).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(StartProgram.SMS_BODY);
        activity.findViewById(R.id.btnSelectAll).performClick();

        assertEquals(Collections.singletonList(threadId), activity.adapter.getThreadList());
    }
}
