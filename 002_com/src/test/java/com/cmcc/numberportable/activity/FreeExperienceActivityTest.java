package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Applies for a free-experience vice number of the user's own city: picks the offered number and confirms. */
@RunWith(RobolectricTestRunner.class)
public class FreeExperienceActivityTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void appliesForAnOfferedNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        // 13800138000 lies in the Guangzhou segment of the number-location data: its one free number
        StartProgram.state().pool.put("14400200001", new ServerState.PoolNumber("14400200001", "020"));
        final FreeExperienceActivity activity = Robolectric.buildActivity(FreeExperienceActivity.class).setup().get();
        final ListView numbers = (ListView) activity.findViewById(R.id.lv_number);
        // The wait also needs a laid-out child, because performItemClick is given that child view.
        SignedInServer.await(() -> numbers.getAdapter().getCount() > 0 && numbers.getChildCount() > 0);
        final String number = (String) numbers.getAdapter().getItem(0);
        assertEquals("14400200001", number);
        assertEquals("广州", ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
        // The number is not a vice yet, so the later wait proves the apply made it one.
        assertTrue(StartProgram.state().user(StartProgram.MAIN).vice(number) == null);

        // Pick the number, apply, then confirm in the dialog.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        activity.findViewById(R.id.confirm_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        SignedInServer.await(() -> StartProgram.state().user(StartProgram.MAIN).vice(number) != null);
        assertEquals(number, StartProgram.state().user(StartProgram.MAIN).vice(number).number);
    }
}
