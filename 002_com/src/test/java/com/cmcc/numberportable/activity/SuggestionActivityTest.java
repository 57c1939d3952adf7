package com.cmcc.numberportable.activity;

import android.content.Context;
import android.widget.EditText;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    private static final String MAIN = "13912340002";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A server of its own for this class, not the shared one, and stopped after each test.
        server = AppServer.start(0);
        // Cleared in tearDown so that later tests don't send requests to a stopped server.
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        PhoneData.install();
        // The server-side login and the saved auth code both come before the activity is built.
        server.state().loginByPassToken(server.state().issuePassToken(MAIN));
        Context context = RuntimeEnvironment.getApplication();
        SettingUtil.saveAuthCode(context,
                GlobalDHTSDK.userAutoRegister(MAIN, PhoneData.IMSI, PhoneData.IMEI, "appkey").authcode);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void theSuggestionReachesTheServer() throws Exception {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.Suggestion_EditeText)).setText("希望增加夜间免打扰");
        activity.findViewById(R.id.title_bar_right).performClick();
        // The feedback arrives off the main thread, so the test polls the server's record for the
        // text.
        SignedInServer.await(() -> server.state().user(MAIN).feedback.toString().contains("希望增加夜间免打扰"));
    }
}
