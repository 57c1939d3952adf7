package com.zentezo.strangecallssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.server.StrangeCallsServer;

import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;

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
        CDataInterfaceUrl.URL = server.url();
        CDataInterfaceUrl.IS_HTTPS = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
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
        assertTrue(StrangeCallsManager.getInstance().uploadMark("+86 138-0013-8000", "骚扰电话"));

        MarkNumber mark = StrangeCallsManager.getInstance().QueryNumberFromNet("13800138000");
        assertEquals("骚扰电话", mark.markContent);
        assertEquals(1, mark.markTotal);
        assertEquals(MarkNumber.USER_MARK, mark.type);
        assertEquals("骚扰电话", StrangeCallsUtil.getMarkFromLocal("+86 138-0013-8000"));
    }

    /** As the SDK starts on a phone that allows location, with GPS off and a network fix known. */
    @Test
    public void networkLocationIsSavedWhenGpsIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        StrangeCallsManager.instance = null;
        StrangeCallsManager.init(app);

        StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(app);
        for (int i = 0; i < 50 && setting.getString("latitude").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("31.2", setting.getString("latitude"));
        assertEquals("121.5", setting.getString("longitude"));
    }
}
