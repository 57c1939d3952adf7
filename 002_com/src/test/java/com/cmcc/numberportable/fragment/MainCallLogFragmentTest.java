package com.cmcc.numberportable.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.calllog.SelectCallLogActivity;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The call log tab: entries picked in SelectCallLogActivity (opened by a long press) are deleted
 * from the phone's call log.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCallLogFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private String numbersLeft() {
        StringBuilder numbers = new StringBuilder();
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.NUMBER)) {
            while (c.moveToNext()) {
                numbers.append(c.getString(0)).append(' ');
            }
        }
        return numbers.toString().trim();
    }

    @Test
    public void pickedCallLogEntriesAreDeleted() throws Exception {
        TabHost.clicksEnabled();
        PhoneData.install();
        ContactsHelper.getInstance().setInited(false);
        CallLogHelper.getInstance().setInited(false);
        call("13900000011", 3000L);
        call("13900000011", 2000L);
        call("13900000012", 1000L);
        call("13900000013", 500L);
        MainCallLogFragment tab = TabHost.show(new MainCallLogFragment());
        TabHost.await(() -> tab.mRvCallLog.getAdapter().getItemCount() == 3);

        // the newest entry (both calls with 13900000011) is long-pressed, the next one tapped
        TabHost.row(tab.mRvCallLog, 0).performLongClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        SelectCallLogActivity select = Robolectric.buildActivity(SelectCallLogActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_call_log);
        TabHost.await(() -> list.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        TabHost.row(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        select.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.delete_call_log_confirm, 2),
                ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabHost.await(select::isFinishing);

        assertEquals("13900000013", numbersLeft());
        TabHost.await(() -> tab.mRvCallLog.getAdapter().getItemCount() == 1);
    }
}
