package com.draderex.openability.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draderex.openability.server.OpenCapacityServer;
import com.draderex.openability.smsfilter.net.SmsFilterSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterCtrlSyncTest {

    private OpenCapacityServer server;

    @Before
    public void setUp() throws Exception {
        server = new OpenCapacityServer();
        // PLUGURL is static, so each test points it at its own server.
        SmsFilterSetting.PLUGURL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As SmsContentObserver.interceptSms calls it for an incoming SMS ("云拦截"). */
    @Test
    public void spamIsInterceptedAndCleanMessagePasses() {
        SmsFilterCtrlSync filter = new SmsFilterCtrlSync(RuntimeEnvironment.getApplication());

        // The sender is the same in all three calls, so only the text decides. true means
        // intercept, false means let through.
        assertTrue(filter.SmsFilter("13912345678", "本公司长期代开各类发票，欢迎来电！"));
        assertFalse(filter.SmsFilter("13912345678", "晚上七点在老地方吃饭，别迟到"));
        // a white-listed keyword lets the message pass even when a black rule matches
        assertFalse(filter.SmsFilter("13912345678", "您的验证码是1234，代开发票请勿相信"));
        // the first call of the day reported the plugin's call count to the service
        assertEquals(1, server.reportedCalls("", "7"));
    }
}
