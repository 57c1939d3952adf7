package com.cmcc.numberportable;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.numberportable.ui.component.BottomTabBar;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.cmcc.server.AppServer;
import com.cmcc.server.ServerState;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.server.SsoServerStandIn;
import com.cmcc.sso.service.SsoService;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program in its host: the replacement server with the user's account, the phone's data
 * (one contact, a call and an SMS from that contact), the app's own IMSI sign-in and vice-number update
 * (what UserGuideActivity does once its signature check passes), then MainActivity; prints what each
 * of the four tabs shows.
 * Run: mvn -o -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    public static final String MAIN = PhoneData.LINE_NUMBER;
    public static final String CONTACT_NAME = "张三";
    public static final String CONTACT_NUMBER = "13900000001";
    public static final String SMS_BODY = "明天上午十点开会";
    /** The contact's number as it reaches the phone through vice number 1 (the "12583" + index prefix). */
    public static final String VIA_VICE_1 = "125831" + CONTACT_NUMBER;
    public static final String[] TABS = {"通话", "信息", "联系人", "我的副号"};

    private static AppServer server;
    private static SsoServerStandIn sso;

    /**
     * The replacement server on a free loopback port, holding the user with two ordered vice numbers,
     * and the sign-in service, which knows the SIM as the user's number.
     */
    public static List<String> startServer() throws Exception {
        TabHost.clicksEnabled();
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        ApiConstants.serverUrl = server.url();
        Field instance = HeDuoHaoRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sso = new SsoServerStandIn(MAIN);
        System.setProperty(AppInfo.SERVER_PROPERTY, sso.url());
        // Robolectric does not create bound services: the sign-in SDK's own service is handed over here.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), SsoService.class.getName()),
                Robolectric.setupService(SsoService.class).onBind(null));
        ServerState state = server.state();
        state.loginByPassToken(state.issuePassToken(MAIN));
        List<String> vices = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            String number = state.freePoolNumbers(null, null).get(0).number;
            state.order(state.user(MAIN), number, null);
            vices.add(number);
        }
        return vices;
    }

    public static ServerState state() {
        return server.state();
    }

    public static void stopServer() {
        try {
            // A screen's own vice-number update may still be talking to the server: it ends within its test.
            SignedInServer.await(() -> UpdateViceInfo.isFinish);
            joinThreadsOf(UpdateViceInfo.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        ApiConstants.serverUrl = null;
        if (server != null) {
            server.stop();
            sso.stop();
        }
    }

    /**
     * Waits for the threads a class started (its nested Thread classes) to end: an update reports
     * its result (isFinish) before it signs in, and its threads end within the test, not against
     * the next test's server or settings. Returns whether they all ended.
     */
    public static boolean joinThreadsOf(Class<?> owner) throws InterruptedException {
        boolean ended = true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(owner.getName() + "$")) {
                thread.join(10000);
                ended &= !thread.isAlive();
            }
        }
        return ended;
    }

    /** The phone: its SIM and one contact, who called and sent an SMS through vice number 1. */
    public static void phoneData() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues raw = new ContentValues();
        long rawId = Long.parseLong(context.getContentResolver()
                .insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, CONTACT_NAME);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, CONTACT_NUMBER);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);

        long now = System.currentTimeMillis();
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, VIA_VICE_1);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DATE, now - 60000);
        call.put(CallLog.Calls.DURATION, 75);
        call.put(CallLog.Calls.NEW, 0);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        ContentValues sms = new ContentValues();
        sms.put("address", VIA_VICE_1);
        sms.put("body", SMS_BODY);
        sms.put("date", now);
        sms.put("type", 1);
        sms.put("read", 0);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    /**
     * What the launcher does behind its signature check: the IMSI sign-in (SubPhoneTool, which signs the
     * newer API generation in too) and the
     * vice-number update (UpdateViceInfo) that fills the local number table from the server.
     */
    public static void signIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingUtil.saveMainNumber(context, MAIN);
        final int[] result = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.what;
            }
        };
        new SubPhoneTool(context, handler).getAuthCode();
        SignedInServer.await(() -> result[0] != 0);
        if (result[0] != 1001) {
            throw new AssertionError("sign-in failed: " + result[0]);
        }
        // the newer API generation's login, with the sign-in service's token for the SIM
        SignedInServer.await(() -> !PreferenceUtils.getString(context, "he_duo_hao_auth_code", "").isEmpty());
        UpdateViceInfo.isFinish = false;
        UpdateViceInfo.getInstance(context, handler).execute();
        SignedInServer.await(() -> UpdateViceInfo.isFinish);
        ShadowLooper.idleMainLooper();
    }

    public static MainActivity openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets the screen's loader threads finish and their answers reach the main looper. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The new-message screen's timers run on after the screen (its refresh tick is never cancelled, its
     * keyboard task fires after 300 ms): stop them within the test, so nothing they post reaches the next test.
     */
    public static void stopTimersOf(ActivityCreateMessage screen) throws InterruptedException {
        screen.refreshTimer.cancel();
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
    }

    /** Chooses a tab the way a tap on it does. */
    public static Fragment chooseTab(MainActivity activity, int position) {
        BottomTabBar bar = activity.getmBottomTabBar();
        bar.getNavChildView(position).performClick();
        settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    public static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<String>();
        BottomTabBar bar = activity.getmBottomTabBar();
        for (int i = 0; i < TABS.length; i++) {
            titles.add(((TextView) bar.getNavChildView(i).findViewById(R.id.bottombar_text)).getText().toString());
        }
        return titles;
    }

    /** The texts a view shows: every visible, non-empty TextView below it, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void start() throws Exception {
        List<String> vices = startServer();
        phoneData();
        signIn();
        MainActivity activity = openMain();
        System.out.println("== MainActivity (server " + server.url() + ", main number " + MAIN + ", vice numbers " + vices + ")");
        System.out.println("tabs: " + tabTitles(activity));
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = chooseTab(activity, i);
            System.out.println("-- tab " + TABS[i] + ": " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
            if (fragment != null) {
                System.out.println("   " + shownTexts(fragment.getView()));
            }
        }
        Activity shown = activity;
        System.out.println("== end (" + shown.getClass().getSimpleName() + ")");
    }
}
