package com.cmcc.aoe.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.business.ReportLogFiles;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.ThirdpartyOsDao;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.numberportable.StartProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The push client's SMS and package receivers, reached through the broadcasts the manifest registers them for. */
@RunWith(RobolectricTestRunner.class)
public class AoeReceiversTest {

    private static final String APP_ID = "100000000001";
    private Application app;
    /**
     * Receiver classes already registered, so each one is registered only once per test.
     */
    private final Set<String> registered = new HashSet<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReportLogFiles.indexPath = "";
        ReportLogFiles.createIndexFile(app);
    }

    /** A GSM SMS-DELIVER PDU carrying 8-bit user data. */
    private static byte[] deliverPdu(String text) throws Exception {
        // The length goes in a single byte, so text over 255 UTF-8 bytes would wrap.
        byte[] data = text.getBytes("UTF-8");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x56, 0x00, 0x00, 0x00, 0x04,
                0x62, 0x21, 0x31, 0x50, 0x00, 0x00, 0x00, (byte) data.length});
        pdu.write(data);
        return pdu.toByteArray();
    }

    /**
     * Sends an ordered broadcast to the receivers the manifest declares for it. Robolectric
     * registers manifest receivers by their actions alone, so a broadcast with data goes to the
     * receivers the package manager resolves, registered with their declared filters.
     */
    private void deliver(Intent intent) throws Exception {
        // GET_RESOLVED_FILTER returns the declared filter, data scheme and port included, so
        // registration matches the manifest.
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent,
                PackageManager.GET_RESOLVED_FILTER)) {
            if (registered.add(ri.activityInfo.name)) app.registerReceiver((BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance(),
                    ri.filter, Context.RECEIVER_EXPORTED);
        }
        // Ordered, so a receiver can abort and keep later receivers from seeing the SMS; the
        // wake-up test relies on that.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendDataSms(int port, String text) throws Exception {
        // The port in the URI is the data SMS port the receivers filter on.
        Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED",
                Uri.parse("sms://localhost:" + port));
        sms.putExtra("pdus", new Object[] {deliverPdu(text)});
        deliver(sms);
    }

    /** Waits for the tasks the receivers handed to the push client's executor. */
    private static void drainExecutor() throws Exception {
        // Queues a marker task behind the receivers' work and waits up to 10 s for it. Then it
        // runs the main-thread work that was posted.
        CountDownLatch done = new CountDownLatch(1);
        AoeRuntime.executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Report lines hold ",code|". Returns the first match, or null.
     */
    private static String reportLine(String code) {
        for (String line : ReportLogFiles.readIndexList()) {
            if (line.contains("," + code + "|")) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void dataSmsForThisAppIsShownAndReported() throws Exception {
        // The fields are app id, message id, title, text, "3" and url, separated by '|'.
        sendDataSms(9000, APP_ID + "|m7|话费提醒|本月话费已出|3|http://127.0.0.1/bill");
        drainExecutor();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("话费提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("本月话费已出", shadowOf(shown.get(0)).getContentText().toString());
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.aoe.action.SMSNotify", click.getAction());
        assertEquals("m7", click.getStringExtra("msgid"));
        assertEquals("http://127.0.0.1/bill", click.getStringExtra("url"));
        // Code 07 marks a shown data SMS. The line starts with the app id and ends with the
        // message id.
        String report = reportLine("07");
        assertNotNull(report);
        assertTrue(report.startsWith(APP_ID + ","));
        assertTrue(report.endsWith("|m7"));

        // another app's message is neither shown nor reported
        sendDataSms(9000, "100000000002|m8|t|c|1");
        drainExecutor();
        // The count is still the one from the first message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void notificationClickOpensThePageAndReports() throws Exception {
        Intent click = new Intent("com.aoe.action.SMSNotify").setPackage(app.getPackageName());
        click.putExtra("appid", APP_ID).putExtra("msgid", "m9").putExtra("type", "3")
                .putExtra("url", "http://127.0.0.1/page");
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        drainExecutor();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/page", opened.getDataString());
        // Code 08 marks the click, again ending with the message id.
        String report = reportLine("08");
        assertNotNull(report);
        assertTrue(report.endsWith("|m9"));
    }

    @Test
    public void wakeupSmsReportsAndWakesThePrivateApp() throws Exception {
        AoeUtil.syncAllApps(app); // as the push service does when it registers
        // 16860 is the wake-up port, and the text names the app to wake.
        sendDataSms(16860, "AOE wakeup " + APP_ID);
        drainExecutor();

        assertNotNull(reportLine("04"));
        Intent wake = null;
        // Keeps the last matching broadcast.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.aoe.action.WAKEUP_APP_REBIND".equals(sent.getAction())) {
                wake = sent;
            }
        }
        assertNotNull(wake);
        assertEquals(app.getPackageName(), wake.getPackage());
        assertEquals("smswakeprivate", wake.getStringExtra("debug_from"));
        // the wake-up SMS is taken before the data SMS receiver sees it
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void removedPackageLosesItsRecordsAndAddedOneIsRecorded() throws Exception {
        AoiPushSetting.PstSharedPreferences.setNeedInitSdk(app, true); // the app has started the push SDK
        VersionInfo2 other = new VersionInfo2();
        other.setPkgName("com.other.app");
        other.setAppid("100000000009");
        other.setVersion("1.7.4");
        other.setAoeConfig("0");
        // The other app is recorded in all three stores, so its removal can be checked in each.
        AoeVersionDao.getInstance(app).replaceVersions(Collections.singletonList(other));
        AppDao.getInstance(app).insertApp(new AppRecord("100000000009", "com.other.app", "tk"));
        ThirdpartyOsDao.getInstance(app).insert("MIUI", "100000000009", "tk", "a", "k", "t");

        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.app")));
        drainExecutor();

        assertNull(AppDao.getInstance(app).queryByPackage("com.other.app"));
        assertNull(AoeVersionDao.getInstance(app).queryByPackage("com.other.app"));
        assertNull(ThirdpartyOsDao.getInstance(app).getOsByAppid("100000000009"));

        // Adding this app must record it with APP_ID and start BindAoeService.
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        drainExecutor();

        AppRecord added = AppDao.getInstance(app).queryByPackage(app.getPackageName());
        assertNotNull(added);
        assertEquals(APP_ID, added.getAppId());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BindAoeService.class.getName(), started.getComponent().getClassName());
    }

    /** The program starts its push client through the client's entry, so a wake-up SMS restarts the client. */
    @Test
    public void wakeupSmsAfterTheProgramsStartRestartsTheClient() throws Exception {
        AoiSDK.needInitSDK = false; // a fresh process: only the persisted flag counts
        StartProgram.startServer();
        try {
            StartProgram.phoneData();
            StartProgram.signIn();
            StartProgram.openMain();
            // Empties the started-service queue, so the check below sees only what the wake-up SMS
            // starts.
            while (shadowOf(app).getNextStartedService() != null) { } // the program's own starts
            AoeUtil.syncAllApps(app); // as the push service does when it registers
            sendDataSms(16860, "AOE wakeup " + APP_ID);
            drainExecutor();

            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
            assertEquals(BindAoeService.class.getName(), started.getComponent().getClassName());
            assertEquals("FORCE_APP_REBIND", started.getStringExtra("REBIND"));
        } finally {
            // Stops the server even when an assertion fails.
            StartProgram.stopServer();
        }
    }
}
