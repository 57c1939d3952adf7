package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The V1 call tab lists the calls made with the vice numbers (12583-prefixed) from the phone's call log.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void theViceNumbersCallsAreListed() throws Exception {
        PhoneData.install();
        // "12583" + "1" + "13900000011": on a vice line, and listed without the first six digits.
        call("12583113900000011", 3000L);
        call("12583213900000012", 2000L);
        // A plain number is not on a vice line, so only two rows are expected.
        call("13900000013", 1000L);

        ActivityCallList screen = Robolectric.buildActivity(ActivityCallList.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView_call_contact);
        // The list fills after setup, so this polls for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        // The newest call, at 3000, comes first, shown as 13900000011.
        assertEquals("13900000011", ((TextView) first.findViewById(R.id.call_log_name)).getText().toString());
    }

    /** Waits until the list's first row shows the number. */
    private static void firstRowShows(ListView list, String number) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            ListAdapter rows = list.getAdapter();
            if (rows != null && rows.getCount() > 0 && number.equals(((TextView) rows.getView(0, null, list)
                    .findViewById(R.id.call_log_name)).getText().toString())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row shows " + number);
    }

    @Test
    public void aTappedRowOffersTheNumbersInTheViceListAndDialsTheMainNumberInItsOwn() throws Exception {
        PhoneData.install();
        call("12583113900000011", 3000L);
        call("13900000013", 1000L);
        ActivityCallList screen = Robolectric.buildActivity(ActivityCallList.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView_call_contact);
        firstRowShows(list, "13900000011");

        // the vice numbers' list: a tap offers the numbers to call with, and the one picked dials
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        // A tap on the vice list starts nothing and only opens the dialog of numbers.
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewOption);
        // Option 0 is the main number; picking it dials the bare number.
        assertEquals("主号", ((java.util.Map<?, ?>) options.getAdapter().getItem(0)).get("main"));
        shadowOf(options).performItemClick(0);
        assertEquals("tel:13900000011", shadowOf(screen.getApplication()).getNextStartedActivity().getDataString());

        // the main number's list: a tap dials with the main number at once
        ((RadioButton) screen.findViewById(R.id.main_number)).performClick();
        firstRowShows(list, "13900000013");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(screen.getApplication()).getNextStartedActivity();
        // A direct call, not a dial screen.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000013", call.getDataString());
    }
}
