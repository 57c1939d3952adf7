package com.cmcc.sso.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.server.SsoServerStandIn;
import com.cmcc.sso.service.SsoService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AuthnHelperTest {
    private SsoServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app id here matches the one passed to getAccessToken below.
        server = new SsoServerStandIn("300011860373", "000012", "13800000001");
        System.setProperty(AppInfo.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not create bound services: the SDK's own service is handed over here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.cmcc.sso.service.SsoService"),
                Robolectric.setupService(SsoService.class).onBind(null));
    }

    @After
    public void tearDown() {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        server.stop();
    }

    /** Calls getAccessToken as model/LoginModel does and waits for the listener. */
    private JSONObject getAccessToken() throws Exception {
        // The listener may run on another thread than this wait loop; the AtomicReference carries
        // its result across.
        final AtomicReference<JSONObject> result = new AtomicReference<JSONObject>();
        new AuthnHelper(app).getAccessToken("300011860373", "APPKEY0001", "", "default", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                result.set(jsonObject);
            }
        });
        // Polls for up to 30 s, idling the main looper every 20 ms so callbacks posted there run.
        // The sleep leaves the SDK threads time to work.
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails here with a message, rather than with a null below.
        assertNotNull("no answer from the SDK", result.get());
        return result.get();
    }

    @Test
    public void getAccessTokenHandsTokenToListener() throws Exception {
        JSONObject result = getAccessToken();
        assertEquals(result.toString(), 102000, result.optInt("resultCode"));
        // The "" default turns a missing token into an empty one, so the check fails instead of
        // throwing.
        assertFalse(result.optString("token", "").isEmpty());
    }

    @Test
    public void handshakeErrorReachesListenerAsSdkCode() throws Exception {
        // the server's "103203" is reported by the SDK as 103108
        server.failHandshake(103203);
        JSONObject result = getAccessToken();
        assertEquals(result.toString(), 103108, result.optInt("resultCode"));
    }
}
