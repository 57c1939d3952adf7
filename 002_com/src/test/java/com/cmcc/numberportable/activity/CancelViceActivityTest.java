package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Cancels the first vice number from its row; the open screen shows that row as cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CancelViceActivityTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void cancelledNumbersRowShowsCancelled() throws Exception {
        List<String> vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        CancelViceActivity activity = Robolectric.buildActivity(CancelViceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cancle_viceNumber_ListView);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals(vices.get(0), ((TextView) row.findViewById(R.id.cancleviceNumber)).getText().toString());

        row.findViewById(R.id.btn_cancle_vice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(vices.get(0));
        // the loading dialog, which has no title, stays the latest one until the answer is handled
        SignedInServer.await(() -> "3".equals(vice.business)
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle) != null
                && "申请提交成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle)).getText().toString()));

        shadowOf(list).populateItems();
        row = list.getChildAt(0);
        assertEquals(vices.get(0), ((TextView) row.findViewById(R.id.cancleviceNumber)).getText().toString());
        assertEquals("副号1  已取消", ((TextView) row.findViewById(R.id.cancleviceName)).getText().toString());
    }
}
