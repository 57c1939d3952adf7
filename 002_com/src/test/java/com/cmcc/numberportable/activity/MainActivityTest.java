package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.PhoneData;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        PhoneData.install();
    }

    @After
    public void tearDown() throws Exception {
        // MainActivity's ShowToastTask polls until the vice-number update has finished, on
        // AsyncTask's serial executor that every later test class shares: the update is marked
        // finished here and the task is let end, or no AsyncTask (the SSO SDK's bind) runs again.
        AndroidApplication.getApplication().setUpdateViceFinish(true);
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        assertTrue("ShowToastTask still running", drained.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void opens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity);
    }
}
