package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.numberportable.model.LoginModel;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.cmcc.server.AppServer;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.server.SsoServerStandIn;
import com.cmcc.sso.service.SsoService;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String NUMBER = "13912340001";
    private AppServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TabHost.clicksEnabled();
        // Port 0 lets the system pick a free port; url() gives the address actually used.
        server = AppServer.start(0);
        // Both API generations are pointed at the local server: one through a system property, the
        // other through a static field.
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        ApiConstants.serverUrl = server.url();
        // The repository singleton is cleared so it is rebuilt against this server rather than one
        // from an earlier test.
        Field instance = HeDuoHaoRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PhoneData.install();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Background threads are joined before the server stops, so none reaches a stopped server
        // or runs into the next test.
        StartProgram.joinThreadsOf(UpdateViceInfo.class);
        StartProgram.joinThreadsOf(LoginModel.class);
        // Resets every global set here or in the sign-in service test.
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        ApiConstants.serverUrl = null;
        server.stop();
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        ((EditText) activity.findViewById(R.id.login_account_EditText)).setText(NUMBER);
        activity.findViewById(R.id.login_AuthCode_Confirm).performClick();
        // The code is sent off the main thread, so this waits until the server has recorded it.
        SignedInServer.await(() -> server.state().codeSentTo(NUMBER) != null);

        ((EditText) activity.findViewById(R.id.login_AuthCode_EditText)).setText(server.state().codeSentTo(NUMBER));
        activity.findViewById(R.id.login_Confirm).performClick();
        SignedInServer.await(() -> NUMBER.equals(SettingUtil.getMainNumber(activity))
                && "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        // one stored form, read alike through both settings helpers
        assertEquals(NUMBER, com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity));

        // the newer API generation is signed in too: the page link's number pool lists its numbers
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "heduohao://action=GotoApplyPage");
        FuhaoPoolActivity pool = Robolectric.buildActivity(FuhaoPoolActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        RecyclerView numbers = pool.findViewById(R.id.rv_number);
        SignedInServer.await(() -> numbers.getAdapter().getItemCount() > 0);
    }

    /** 本机验证: the sign-in service's token for the phone's number logs that number in, in both API generations. */
    @Test
    public void logsInWithThePhonesOwnNumber() throws Exception {
        SsoServerStandIn sso = new SsoServerStandIn(NUMBER);
        System.setProperty(AppInfo.SERVER_PROPERTY, sso.url());
        // Robolectric does not create bound services: the SDK's own service is handed over here.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity.getPackageName(), SsoService.class.getName()),
                Robolectric.setupService(SsoService.class).onBind(null));
        try {
            activity.findViewById(R.id.login_auto_confirm).performClick();
            SignedInServer.await(() -> NUMBER.equals(SettingUtil.getMainNumber(activity))
                    && !PreferenceUtils.getString(activity, "he_duo_hao_auth_code", "").isEmpty()
                    && "验证成功".equals(ShadowToast.getTextOfLatestToast()));
            // Both generations must hold the same auth code the server issued for this number.
            assertEquals(server.state().user(NUMBER).authCode, SettingUtil.getAuthCode(activity));
            assertEquals(server.state().user(NUMBER).authCode, PreferenceUtils.getString(activity, "he_duo_hao_auth_code", ""));
        } finally {
            sso.stop();
        }
    }

    @Test
    public void anEmptyNumberGetsTheCodesOwnMessage() {
        // With no number typed, the code button answers with its own validation message.
        activity.findViewById(R.id.login_AuthCode_Confirm).performClick();
        assertEquals("请输入有效的11位移动号码", ShadowToast.getTextOfLatestToast());
    }
}
