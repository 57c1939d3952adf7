package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.fragment.MainFuHaoFragment;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.ui.calllog.fragment.MainCalledFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The program's main screen behind the launcher: the user signed in by IMSI against the replacement
 * server, the phone holding a contact who called and texted through vice number 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private List<String> vices;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        activity = StartProgram.openMain();
    }

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void opensOnTheCallsTabWithItsFourTabs() {
        assertEquals(Arrays.asList(StartProgram.TABS), StartProgram.tabTitles(activity));
        assertEquals(0, activity.getmBottomTabBar().getCurrentSelectedPosition());
    }

    @Test
    public void eachTabShowsItsFragmentWithItsData() {
        Fragment calls = StartProgram.chooseTab(activity, 0);
        assertTrue(calls instanceof MainCalledFragment);
        assertTrue(StartProgram.shownTexts(calls.getView()).contains(StartProgram.CONTACT_NAME));

        Fragment messages = StartProgram.chooseTab(activity, 1);
        assertTrue(messages instanceof MainMessageFragment);
        assertTrue(StartProgram.shownTexts(messages.getView()).contains(StartProgram.SMS_BODY));

        Fragment contacts = StartProgram.chooseTab(activity, 2);
        assertTrue(contacts instanceof MainContactsFragment);
        assertTrue(StartProgram.shownTexts(contacts.getView()).contains(StartProgram.CONTACT_NAME));

        Fragment fuhao = StartProgram.chooseTab(activity, 3);
        assertTrue(fuhao instanceof MainFuHaoFragment);
        assertTrue(StartProgram.shownTexts(fuhao.getView()).containsAll(vices));
    }

    /** The dial pad's number picker sets the number its dial button calls through. */
    @Test
    public void theDialPadCallsThroughTheNumberPicked() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Fragment calls = StartProgram.chooseTab(activity, 0);
        calls.getView().findViewById(R.id.dial_pad_bottom_toggle).performClick();
        // the main number heads the picker, vice numbers 1 and 2 follow
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_option)).performItemClick(2);
        ((EditText) calls.getView().findViewById(R.id.dial_pad_edit_text)).setText(StartProgram.CONTACT_NUMBER);
        StartProgram.settle();
        calls.getView().findViewById(R.id.dial_pad_bottom_dial).performClick();
        StartProgram.settle();
        assertEquals("tel:125832" + StartProgram.CONTACT_NUMBER, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
