package com.cmcc.aoe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import com.cmcc.aoe.db.AoiDataMsg;
import com.cmcc.aoe.db.AoiDataMsgDao;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AppCallbackSender;
import com.cmcc.aoe.util.DnsConfig;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.synolor.gegw.aoi.gateway.PushGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AoePushTest {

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

        Intent aoe = new Intent().setClassName(app.getPackageName(), "com.cmcc.aoe.AoeService");
        aoeService = Robolectric.buildService(AoeService.class, aoe).create();
        IBinder binder = aoeService.get().onBind(aoe);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(aoe,
                new ComponentName(app.getPackageName(), "com.cmcc.aoe.AoeService"), binder);

        AoiSDK.start(app, true, false); // as MainActivity starts its push client
        Robolectric.buildService(BindAoeService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);

        PreferencesUtil prefs = PreferencesUtil.getInstance(app);
        assertEquals(true, await(() -> !prefs.getString("AOI_TOKEN").isEmpty(), 20000));
        assertEquals(gw.tokens.get("100000000001"), prefs.getString("AOI_TOKEN"));

        String msg = "{\"flag\":\"R\",\"title\":\"流量礼包\",\"content\":\"点开领取\",\"msgUrl\":\"http://127.0.0.1/gift\"}";
        assertEquals(1, gw.deliver("100000000001", "m1", msg.getBytes("UTF-8")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(true, await(() -> shadowOf(nm).getNotification(1111) != null, 8000));
        Notification shown = shadowOf(nm).getNotification(1111);
        assertEquals("流量礼包", shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/gift", open.getStringExtra("url"));
    }

    @Test
    public void pushToABoundClientWithoutVersionRecordIsStoredWithItsTaskId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AoeService.clientMessengers.put("200000000002", new Messenger(new Handler(Looper.getMainLooper())));
        try {
            AppCallbackSender.sendNotification(app, "200000000002", 5, "prop", "notiResp",
                    "hello".getBytes("UTF-8"), "m9", "t9");
        } finally {
            AoeService.clientMessengers.remove("200000000002");
        }
        List<AoiDataMsg> stored = AoiDataMsgDao.getInstance(app).queryByAppId("200000000002");
        assertEquals(1, stored.size());
        assertEquals("prop", stored.get(0).getPushProperty());
        assertEquals("t9", stored.get(0).getTaskId());
    }
}
