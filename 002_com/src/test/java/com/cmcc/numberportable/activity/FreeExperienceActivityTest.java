package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Applies for a free-experience vice number: picks one of the offered numbers and confirms. */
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
        final FreeExperienceActivity activity = Robolectric.buildActivity(FreeExperienceActivity.class).setup().get();
        final ListView numbers = (ListView) activity.findViewById(R.id.lv_number);
        SignedInServer.await(() -> numbers.getAdapter().getCount() > 0 && numbers.getChildCount() > 0);
        final String number = (String) numbers.getAdapter().getItem(0);
        assertTrue(StartProgram.state().user(StartProgram.MAIN).vice(number) == null);

        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        activity.findViewById(R.id.confirm_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        SignedInServer.await(() -> StartProgram.state().user(StartProgram.MAIN).vice(number) != null);
        assertEquals(number, StartProgram.state().user(StartProgram.MAIN).vice(number).number);
    }
}
