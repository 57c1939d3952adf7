package com.cmcc.numberportable.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.server.AppServer;
import com.draderex.openability.server.OpenCapacityServer;
import com.draderex.openability.smsfilter.net.SmsFilterSetting;
import com.draderex.openability.util.SharePreManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** New SMS in the inbox while the main screen runs: spam is moved to interception, a clean one stays. */
@RunWith(RobolectricTestRunner.class)
public class SmsContentObserverTest {

    private OpenCapacityServer filterService;

    @After
    public void tearDown() throws Exception {
        // Assumes the test got as far as creating the filter service. Stopping it keeps it from
        // outliving this test.
        filterService.stop();
        System.clearProperty("hdh.server.url");
        // the plugin keeps its preferences (calls of the day) in a singleton of this test's application
        Field preferences = SharePreManager.class.getDeclaredField("mPreManager");
        preferences.setAccessible(true);
        // With the static set to null, the next test's application builds a fresh instance instead
        // of reusing this one.
        preferences.set(null, null);
    }

    private static long receive(ContentResolver resolver, String address, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        // Type 1 marks an inbox message and read 0 an unread one, as a new arrival would be.
        sms.put("type", 1);
        sms.put("read", 0);
        sms.put("thread_id", 1);
        sms.put("date", System.currentTimeMillis());
        // The provider returns the new row's URI. Its last segment is the row id used for the
        // lookups below.
        return Long.parseLong(resolver.insert(Uri.parse("content://sms/inbox"), sms).getLastPathSegment());
    }

    private static int inboxCount(ContentResolver resolver, long id) {
        // Counts 0 once the observer has moved the message out of the inbox.
        try (Cursor c = resolver.query(Uri.parse("content://sms/inbox"), null, "_id = " + id, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void spamSmsIsInterceptedCleanSmsIsNot() throws Exception {
        PhoneData.install();
        filterService = new OpenCapacityServer();
        // Both endpoints are set before MainActivity is created, so the observer registered there
        // uses the local servers.
        SmsFilterSetting.PLUGURL = filterService.url();
        System.setProperty("hdh.server.url", AppServer.shared().url());
        AndroidApplication app = (AndroidApplication) RuntimeEnvironment.getApplication();
        app.setUpdateViceFinish(true); // the start screen's vice-number update is done
        Robolectric.buildActivity(MainActivity.class).create(); // the observer is registered in onCreate
        ContentResolver resolver = app.getContentResolver();
        InterceptProvider intercepted = new InterceptProvider(app);

        long spam = receive(resolver, "13912345678", "本公司长期代开各类发票，欢迎来电！");
        // The spam is first seen gone from the inbox, and only then looked for among the
        // intercepted messages.
        SignedInServer.await(() -> inboxCount(resolver, spam) == 0);
        assertEquals(1, intercepted.queryInterceptSmsWithNumber("13912345678").size());

        long clean = receive(resolver, "13912345679", "晚上七点在老地方吃饭，别迟到");
        ShadowLooper.idleMainLooper(); // onChange queues its task; the next serial task runs after it
        // A clean message leaves nothing to wait for. A marker task on the serial executor runs
        // only after the tasks queued before it. The 10-second bound keeps a stuck task from
        // hanging the test.
        CountDownLatch processed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(processed::countDown);
        assertTrue(processed.await(10, TimeUnit.SECONDS));
        assertEquals(1, inboxCount(resolver, clean));
        assertEquals(0, intercepted.queryInterceptSmsWithNumber("13912345679").size());
    }
}
