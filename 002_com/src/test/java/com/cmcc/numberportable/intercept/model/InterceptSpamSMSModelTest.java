package com.cmcc.numberportable.intercept.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.InterceptActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.intercept.fragment.InterceptSpamSMSFragment;
import com.cmcc.numberportable.util.SettingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The spam SMS page's model: it pulls the messages the server held back into the intercept table. */
@RunWith(RobolectricTestRunner.class)
public class InterceptSpamSMSModelTest {
    private static final String SENDER = "10658888";

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    /** Signs in with one message held back on the server and opens the spam SMS page. */
    private static InterceptSpamSMSFragment openSpamPageWithAHeldMessage() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        Map<String, String> held = new HashMap<String, String>();
        held.put("source", SENDER);
        held.put("content", "优惠活动");
        held.put("sendtime", "20240101120000");
        StartProgram.state().user(StartProgram.MAIN).pushMessages.add(held);
        InterceptActivity activity = Robolectric.buildActivity(InterceptActivity.class).setup().get();
        InterceptSpamSMSFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InterceptSpamSMSFragment) page = (InterceptSpamSMSFragment) fragment;
        }
        return page;
    }

    @Test
    public void aNewAuthCodePullsTheHeldMessagesFromAThreadOfItsOwn() throws Exception {
        InterceptSpamSMSFragment page = openSpamPageWithAHeldMessage();
        InterceptActivity activity = (InterceptActivity) page.getActivity();
        InterceptSpamSMSModel model = new InterceptSpamSMSModel(activity, page);
        model.mPhoneHandler.obtainMessage(1001, SettingUtil.getAuthCode(activity)).sendToTarget();
        // the server answers only once the message is handled: a query on the UI thread would time out
        synchronized (StartProgram.state()) {
            ShadowLooper.idleMainLooper();
        }
        InterceptProvider provider = new InterceptProvider(activity);
        SignedInServer.await(() -> provider.queryInterceptSmsWithNumber(SENDER).size() == 1);
        assertEquals("优惠活动", provider.queryInterceptSmsWithNumber(SENDER).get(0).body);
    }

    @Test
    public void anExpiredAuthCodeLeavesNoThreadBehind() throws Exception {
        InterceptSpamSMSFragment page = openSpamPageWithAHeldMessage();
        InterceptActivity activity = (InterceptActivity) page.getActivity();
        // a code the server no longer knows: it answers 9003 and the model fetches a new one
        SettingUtil.saveAuthCode(activity, "expired");
        new InterceptSpamSMSModel(activity, page).getSmsFromNet();
        InterceptProvider provider = new InterceptProvider(activity);
        SignedInServer.await(() -> provider.queryInterceptSmsWithNumber(SENDER).size() == 1);
        assertTrue(StartProgram.joinThreadsOf(InterceptSpamSMSModel.class));
    }
}
