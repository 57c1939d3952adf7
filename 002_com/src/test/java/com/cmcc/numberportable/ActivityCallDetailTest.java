package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.AdapterCall;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.database.InterceptProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The V1 call detail, opened from a call-log row's detail icon (AdapterCall): the number's call history
 * over every line, and a tapped call is returned over the line it came in on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallDetailTest {
    private static final String CALLER = "13800001234";
    private final Context context = RuntimeEnvironment.getApplication();

    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Opens the detail of the call-log row at the position the way its detail icon does. */
    private ActivityCallDetail openDetail(int position) {
        // the intercepted calls the rows mark, loaded as ActivityMain loads them at start
        new InterceptProvider(context).getAllInterceptRecordCursor().close();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Cursor calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE }, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
        AdapterCall rows = new AdapterCall(host, calls);
        rows.getView(position, null, new ListView(host)).findViewById(R.id.recordClass).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityCallDetail.class.getName(), intent.getComponent().getClassName());
        ActivityCallDetail detail = Robolectric.buildActivity(ActivityCallDetail.class, intent).setup().get();
        StartProgram.settle();
        return detail;
    }

    @Test
    public void theRowsDetailShowsTheNumbersCallsAndATapCallsBackOverTheSameLine() throws Exception {
        PhoneData.install();
        call("125831" + CALLER, 2000L);
        call(CALLER, 1000L);
        ActivityCallDetail detail = openDetail(1);
        assertEquals(CALLER, ((TextView) detail.findViewById(R.id.contactName)).getText().toString());
        ListView history = (ListView) detail.findViewById(R.id.listView);
        assertEquals(2, history.getAdapter().getCount());

        // the newest call came in through vice number 1, and the tap calls back through it
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        StartProgram.settle();
        assertEquals("tel:125831" + CALLER, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** A contact's call opens on the contact's details (view.ContactInfoView): its numbers, one a row. */
    @Test
    public void aContactsDetailShowsItsNumbers() throws Exception {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact(); // as ContactObserver does when the contacts change
        ActivityCallDetail detail = openDetail(0);
        assertEquals(StartProgram.CONTACT_NAME,
                ((TextView) detail.findViewById(R.id.contactName)).getText().toString());
        ListView numbers = (ListView) detail.findViewById(R.id.contactDetailMsg).findViewById(R.id.listViewPhone);
        assertEquals(1, numbers.getAdapter().getCount());
        assertEquals(StartProgram.CONTACT_NUMBER, StartProgram.shownTexts(numbers.getAdapter().getView(0, null, numbers))
                .get(0));
    }

    /** A number's line, cleared and saved, then chosen again and saved, is stored (view.ContactInfoView). */
    @Test
    public void aLineChosenAgainAfterClearingIsStored() throws Exception {
        StartProgram.phoneData();
        ContactInfoProvider.refreshContact();
        ActivityCallDetail detail = openDetail(0);
        for (String line : new String[] {"1", "", "2"}) {
            HashMap<String, String> choice = new HashMap<String, String>();
            choice.put("callSimId", line);
            ArrayList<HashMap<String, String>> phoneList = new ArrayList<HashMap<String, String>>();
            phoneList.add(choice);
            detail.headerView.notifyDataSetChangedOfPhoneAdapter(phoneList, true);
        }
        assertEquals("2", new FuHaoDBContentResolver(context)
                .queryFuHaoByContactNumber2(StartProgram.CONTACT_NUMBER).getCallingId());
    }
}
