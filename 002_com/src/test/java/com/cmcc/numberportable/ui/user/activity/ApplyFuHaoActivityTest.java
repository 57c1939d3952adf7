package com.cmcc.numberportable.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.model.LoginModel;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/** A new user's first sign-in leads to the free numbers of the user's own city; ordering one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ApplyFuHaoActivityTest {
    // 1357100xxxx lies in the Hangzhou segment of the number-location data the app ships
    private static final String NUMBER = "13571000001";

    private AppServer server;
    private ActivityController<ApplyFuHaoActivity> apply;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() throws Exception {
        if (apply != null) apply.destroy();
        StartProgram.joinThreadsOf(LoginModel.class);
        StartProgram.joinThreadsOf(UpdateViceInfo.class);
        StartProgram.joinThreadsOf(AcrossCities.class);
        StartProgram.joinThreadsOf(FreeExperienceUtil.class);
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void aNewUserPicksANumberOfTheOwnCity() throws Exception {
        apply = Robolectric.buildActivity(ApplyFuHaoActivity.class, signUp(server, NUMBER)).setup();
        ListView list = apply.get().findViewById(R.id.number_list);
        SignedInServer.await(() -> list.getAdapter() != null);
        assertEquals("浙江", ((TextView) apply.get().findViewById(R.id.province_selector)).getText().toString());
        assertEquals("杭州", ((TextView) apply.get().findViewById(R.id.city_selector)).getText().toString());
        List<String> shown = new ArrayList<>();
        ListAdapter numbers = list.getAdapter();
        for (int i = 0; i < numbers.getCount(); i++) shown.add(((Poolstatus) numbers.getItem(i)).getNumber());
        List<String> free = new ArrayList<>();
        for (ServerState.PoolNumber p : server.state().freePoolNumbers("0571", null)) free.add(p.number);
        assertEquals(free, shown);

        numbers.getView(0, null, list).findViewById(R.id.order).performClick();
        OrderFuHaoActivity order = Robolectric.buildActivity(OrderFuHaoActivity.class,
                shadowOf(apply.get()).getNextStartedActivity()).setup().get();
        SignedInServer.await(() -> order.findViewById(R.id.plan_selector).getTag() != null);
        order.findViewById(R.id.confirm_order).performClick();
        SignedInServer.await(() -> !server.state().user(NUMBER).vices.isEmpty());
        assertEquals(shown.get(0), server.state().user(NUMBER).vices.get(0).number);
    }

    /** A new user of 广州, where the pool holds no number, is offered another city. */
    @Test
    public void aNewUserWhoseCityHasNoFreeNumberIsOfferedAnotherCity() throws Exception {
        // 1380200xxxx lies in the Guangzhou segment of the number-location data
        apply = Robolectric.buildActivity(ApplyFuHaoActivity.class, signUp(server, "13802000001")).setup();
        View hint = apply.get().findViewById(R.id.no_number_hint);
        SignedInServer.await(() -> hint.getVisibility() == View.VISIBLE);
        List<String> shown = StartProgram.shownTexts(apply.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("该城市暂无可选号码", "换个城市试试")));
    }

    /**
     * "Try another city" asks for the pool of location "1" and reloads the open cities, which asks for
     * the pool of the selected city again; a reply for "1" that comes last leaves the selected city shown.
     */
    @Test
    public void aLateReplyForAnotherCityLeavesTheSelectedCityShown() throws Exception {
        apply = Robolectric.buildActivity(ApplyFuHaoActivity.class, signUp(server, "13802000001")).setup();
        View hint = apply.get().findViewById(R.id.no_number_hint);
        SignedInServer.await(() -> hint.getVisibility() == View.VISIBLE);
        server.state().pool.put("14400019999", new ServerState.PoolNumber("14400019999", "1"));
        // in front of the server: holds the pool request for location "1" until the test lets it pass
        Semaphore pass = new Semaphore(0);
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.setExecutor(Executors.newCachedThreadPool());
        front.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.contains("\"locationid\":\"1\"")) pass.acquireUninterruptibly();
            byte[] reply = HttpsUtil.request_Str(server.url() + ex.getRequestURI().getPath().substring(1), body)
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        front.start();
        System.setProperty(HttpsUtil.SERVER_PROPERTY, "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        int toasts = ShadowToast.shownToastCount();
        apply.get().findViewById(R.id.try_another_city).performClick();
        // the selected city's reply: still no number there
        SignedInServer.await(() -> ShadowToast.shownToastCount() > toasts);
        pass.release();
        for (int i = 0; i < 2; i++) {
            StartProgram.joinThreadsOf(FreeExperienceUtil.class);
            ShadowLooper.idleMainLooper();
        }
        front.stop(0);
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /** A new user's sign-in by login code; returns the screen it leads to, the number pool. */
    private static Intent signUp(AppServer server, String number) throws Exception {
        PhoneData.install();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("type", "new")).setup().get();
        ((EditText) login.findViewById(R.id.login_account_EditText)).setText(number);
        login.findViewById(R.id.login_AuthCode_Confirm).performClick();
        SignedInServer.await(() -> server.state().codeSentTo(number) != null);
        ((EditText) login.findViewById(R.id.login_AuthCode_EditText)).setText(server.state().codeSentTo(number));
        login.findViewById(R.id.login_Confirm).performClick();
        SignedInServer.await(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ApplyFuHaoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
