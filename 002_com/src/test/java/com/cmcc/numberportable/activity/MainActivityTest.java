package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.fragment.MainFuHaoFragment;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.ui.calllog.fragment.MainCalledFragment;
import com.cmcc.numberportable.util.VersionCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    /** The start's version check: no update for the current client, an update for an older one. */
    @Test
    public void offersAnUpdateOnlyToAnOlderClient() throws Exception {
        SignedInServer.await(() -> "您现在使用的版本是最新的！".equals(ShadowToast.getTextOfLatestToast()));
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
}
