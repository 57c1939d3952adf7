package com.zentezo.strangecallssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.server.StrangeCallsServer;

import com.zentezo.strangecallssdk.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrangeCallsManagerTest {

    private StrangeCallsServer server;

    @Before
    public void setUp() throws Exception {
        server = new StrangeCallsServer();
        // The SDK takes its address from these statics: plain HTTP to the local server.
        CDataInterfaceUrl.URL = server.url();
        CDataInterfaceUrl.IS_HTTPS = false;
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted, as on a phone where the user allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Drops the manager of an earlier test, whose application is no longer the current one.
        StrangeCallsManager.instance = null;
        // The device id is made once before the SDK's background work starts, as on a phone where
        // it was made long before the first mark; two first calls at once would each make one.
        AppUtil.getAndSaveDevice_id(app);
        StrangeCallsUtil.initStrangeCallSdk(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As CallDetailActivity marks a number and CallRingingView looks it up when it rings next. */
    @Test
    public void markedNumberIsReportedOnNextLookup() {
        // The mark is made with the number in display form and looked up with the bare number.
        // Both must reduce to the same key, or the lookup finds nothing.
        assertTrue(StrangeCallsManager.getInstance().uploadMark("+86 138-0013-8000", "骚扰电话"));

        MarkNumber mark = StrangeCallsManager.getInstance().QueryNumberFromNet("13800138000");
        assertEquals("骚扰电话", mark.markContent);
        // One mark in total, the one this device just made.
        assertEquals(1, mark.markTotal);
        assertEquals(MarkNumber.USER_MARK, mark.type);
        assertEquals("骚扰电话", StrangeCallsUtil.getMarkFromLocal("+86 138-0013-8000"));
    }
}
