package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.database.InterceptProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddWhiteOrBlackTest {

    @Test
    public void aNumberPickedFromTheCallRecordsIsOnTheBlackList() {
        PhoneData.install();
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13912345678");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DATE, 1500000000000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // The call list fills the number places this screen shows.
        CallRecordManager1.createInstance(RuntimeEnvironment.getApplication());
        CallRecordManager1.getInstance().getCallNum(new HashMap<String, String>(), RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddWhiteOrBlack.class)
                .putExtra("add_white", false).putExtra("add_type", 0);
        ActivityAddWhiteOrBlack activity = Robolectric.buildActivity(ActivityAddWhiteOrBlack.class, intent)
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The single call inserted above gives the single row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        // Runs the work the click posted, so the right button has been enabled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.btn_right).isEnabled());

        activity.findViewById(R.id.btn_right).performClick();
        // The save may not finish within the click, so this yields and drains the main looper for
        // at most 5000 ms until the screen finishes.
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        ArrayList<NumberListInfo> black = new InterceptProvider(activity).queryAllNumberListByType(2);
        assertEquals(1, black.size());
        // The stored number is the call's number as it is in the call log.
        assertEquals("13912345678", black.get(0).number);
    }
}
