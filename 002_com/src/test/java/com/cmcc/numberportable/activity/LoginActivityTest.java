package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String NUMBER = "13912340001";
    private AppServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        PhoneData.install();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        ((EditText) activity.findViewById(R.id.login_account_EditText)).setText(NUMBER);
        activity.findViewById(R.id.login_AuthCode_Confirm).performClick();
        SignedInServer.await(() -> server.state().codeSentTo(NUMBER) != null);

        ((EditText) activity.findViewById(R.id.login_AuthCode_EditText)).setText(server.state().codeSentTo(NUMBER));
        activity.findViewById(R.id.login_Confirm).performClick();
        SignedInServer.await(() -> NUMBER.equals(SettingUtil.getMainNumber(activity))
                && "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        // one stored form, read alike through both settings helpers
        assertEquals(NUMBER, com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity));
    }

    @Test
    public void anEmptyNumberGetsTheCodesOwnMessage() {
        activity.findViewById(R.id.login_AuthCode_Confirm).performClick();
        assertEquals("请输入有效的11位移动号码", ShadowToast.getTextOfLatestToast());
    }
}
