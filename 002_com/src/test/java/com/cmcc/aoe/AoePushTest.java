package com.cmcc.aoe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.util.DnsConfig;
import com.synolor.gegw.aoi.gateway.PushGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AoePushTest {

    /** Stands for the app's callback (named in the aoicallback meta-data). */
    public static class RecordingCallback extends AoiCallback {
        static volatile String token;
        static volatile byte[] data;

        public void onInit(int errorCode, String t) {
            if (errorCode == 0) {
                token = t;
            }
        }

        public void onNotifyData(int errorCode, byte[] msg) {
            data = msg;
        }

        public void onPostData(int errorCode, byte[] result) {
        }

        public void onTokens(String[] aoe) {
        }

        public void onUnregister(int errorCode) {
        }

        public void onState(int state) {
        }

        public void onFindToken(int code, String aoeToken) {
        }

        public void setContext(Context context) {
        }
    }

    private PushGateway gw;
    private ServiceController<AoeService> aoeService;

    @After
    public void tearDown() throws Exception {
        DnsConfig.server = null;
        if (aoeService != null) {
            aoeService.destroy();
        }
        if (gw != null) {
            gw.close();
        }
    }

    private interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds, at most the given time. */
    private static boolean await(Check check, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void startedLikeMainActivityRegistersAndReceivesPush() throws Exception {
        gw = new PushGateway();
        DnsConfig.server = gw.address();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("aoicallback", RecordingCallback.class.getName());

        Intent aoe = new Intent().setClassName(app.getPackageName(), "com.cmcc.aoe.AoeService");
        aoeService = Robolectric.buildService(AoeService.class, aoe).create();
        IBinder binder = aoeService.get().onBind(aoe);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(aoe,
                new ComponentName(app.getPackageName(), "com.cmcc.aoe.AoeService"), binder);

        Robolectric.buildService(BindAoeService.class, new Intent(app, BindAoeService.class))
                .create().startCommand(0, 1);

        assertEquals(true, await(() -> RecordingCallback.token != null, 20000));
        assertEquals(gw.tokens.get("100000000001"), RecordingCallback.token);

        assertEquals(1, gw.deliver("100000000001", "m1", "{\"flag\":\"R\"}".getBytes("UTF-8")));
        assertEquals(true, await(() -> RecordingCallback.data != null, 8000));
        assertEquals("{\"flag\":\"R\"}", new String(RecordingCallback.data, "UTF-8"));
    }
}
