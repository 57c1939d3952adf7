package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.fragment.MainFuHaoFragment;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.service.NotificitionService;
import com.cmcc.numberportable.ui.calllog.fragment.MainCalledFragment;
import com.cmcc.numberportable.util.VersionCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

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

    /** The start's version check: nothing shown to the current client (no toast), an update for an older one. */
    @Test
    public void offersAnUpdateOnlyToAnOlderClient() throws Exception {
        StartProgram.joinThreadsOf(VersionCheck.class);
        StartProgram.settle();
        assertFalse(ShadowToast.showedToast("您现在使用的版本是最新的！"));
        int shown = ShadowDialog.getShownDialogs().size();

        StartProgram.state().latestVersion = "9.0.0";
        new VersionCheck(activity, null).detectVersion(false, true, false, activity.getmBottomTabBar());
        SignedInServer.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertTrue(StartProgram.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("一卡多号9.0.0版本"));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** After the program's own sign-in, the page link's number pool (newer API generation) lists its numbers. */
    @Test
    public void pageLinkOpensTheNumberPoolWithItsNumbers() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "heduohao://action=GotoApplyPage");
        FuhaoPoolActivity pool = Robolectric.buildActivity(FuhaoPoolActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        RecyclerView numbers = pool.findViewById(R.id.rv_number);
        SignedInServer.await(() -> numbers.getAdapter().getItemCount() > 0);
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

    /** A dial link reaching the running screen puts its number on the dial pad when the screen resumes. */
    @Test
    public void aDialLinkToTheRunningScreenPutsItsNumberOnTheDialPad() {
        activity.onPause();
        activity.onNewIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StartProgram.CONTACT_NUMBER)));
        activity.onResume();
        StartProgram.settle();
        Fragment calls = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(StartProgram.CONTACT_NUMBER, ((EditText) calls.getView().findViewById(R.id.dial_pad_edit_text)).getText().toString());
    }

    /** The dial pad's call broadcast reaches a receiver that only the program itself can send to. */
    @Test
    public void theCallBroadcastIsReceivedFromTheProgramOnly() {
        int callReceivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("com.fuhao.callphone")) {
                callReceivers++;
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertEquals(1, callReceivers);
    }

    /** The messages tab follows the phone's SMS: a new thread shows, a deleted one goes. */
    @Test
    public void theMessagesTabFollowsNewAndDeletedThreads() {
        StartProgram.chooseTab(activity, 1);
        ContentValues sms = new ContentValues();
        sms.put("address", "125831" + "13900000009");
        sms.put("body", "新的一条");
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        StartProgram.chooseTab(activity, 0);
        Fragment messages = StartProgram.chooseTab(activity, 1);
        assertTrue(StartProgram.shownTexts(messages.getView()).contains("新的一条"));

        activity.getContentResolver().delete(Uri.parse("content://sms"), "address = ?", new String[]{StartProgram.VIA_VICE_1});
        StartProgram.chooseTab(activity, 0);
        messages = StartProgram.chooseTab(activity, 1);
        assertFalse(StartProgram.shownTexts(messages.getView()).contains(StartProgram.SMS_BODY));
    }

    /** The dial pad's search finds the phone's contact from the program's start on. */
    @Test
    public void theDialPadSearchFindsTheContact() {
        Fragment calls = StartProgram.chooseTab(activity, 0);
        ((EditText) calls.getView().findViewById(R.id.dial_pad_edit_text)).setText(StartProgram.CONTACT_NUMBER.substring(0, 5));
        StartProgram.settle();
        assertTrue(StartProgram.shownTexts(calls.getView().findViewById(R.id.call_log_list_view)).contains(StartProgram.CONTACT_NAME));
    }

    /** The program's start registers the phone-state receiver: a call ringing through vice number 1 shows its view. */
    @Test
    public void aRingingCallReachesThePhoneReceiver() {
        Application app = activity.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!NotificitionService.class.getName().equals(started.getComponent().getClassName()));
        NotificitionService service = Robolectric.buildService(NotificitionService.class, started).create().get();
        shadowOf(service.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, StartProgram.VIA_VICE_1);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, StartProgram.VIA_VICE_1));
        StartProgram.settle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View ringing = null;
        for (View window : windowManager.getViews()) {
            if (window.findViewById(R.id.ringing_call_close) != null) {
                ringing = window;
            }
        }
        assertTrue(StartProgram.shownTexts(ringing).contains(StartProgram.CONTACT_NAME));
    }
}
