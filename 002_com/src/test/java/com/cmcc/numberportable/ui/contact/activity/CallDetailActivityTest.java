package com.cmcc.numberportable.ui.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dao.FuHaoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Call detail, opened from the calls tab: the caller's home location and the call history. */
@RunWith(RobolectricTestRunner.class)
public class CallDetailActivityTest {
    /** A stranger whose number segment the location data places in Beijing. */
    private static final String CALLER = "13800001234";

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void showsTheLocationAndTheHistory() throws Exception {
        CallDetailActivity detail = openStrangersDetail();
        assertEquals(CALLER, ((TextView) detail.findViewById(R.id.contactName)).getText().toString());
        assertEquals("北京",
                ((TextView) detail.findViewById(R.id.newContactPlace)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());

        // calling back: the number picker's choice (vice number 1, after the main number) is the line
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.callPhone).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_option)).performItemClick(1);
        StartProgram.settle();
        assertEquals("tel:125831" + CALLER, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** The stranger's number joins vice number 1's group from the detail's vice-number button, and leaves it. */
    @Test
    public void aStrangersNumberJoinsAndLeavesAViceNumberGroup() throws Exception {
        CallDetailActivity detail = openStrangersDetail();
        detail.findViewById(R.id.vice1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StartProgram.settle();
        List<FuHaoBean> groups = new FuHaoDao(detail).queryByNumber(CALLER);
        assertEquals(1, groups.size());
        assertEquals("1", groups.get(0).getCallingId());
        assertEquals("1", detail.findViewById(R.id.vice1).getTag());

        // and leaves it again from the same button
        detail.findViewById(R.id.vice1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StartProgram.settle();
        assertEquals(0, new FuHaoDao(detail).queryByNumber(CALLER).size());
        assertEquals("0", detail.findViewById(R.id.vice1).getTag());
    }

    /** A missed call from the stranger, opened from the calls tab. */
    private static CallDetailActivity openStrangersDetail() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, CALLER);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.DURATION, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        MainActivity main = StartProgram.openMain();
        Fragment tab = StartProgram.chooseTab(main, 0);
        tab.getView().findViewById(R.id.navigate_to_call_log_detail).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CallDetailActivity.class.getName(), intent.getComponent().getClassName());

        CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        StartProgram.settle();
        return detail;
    }
}
