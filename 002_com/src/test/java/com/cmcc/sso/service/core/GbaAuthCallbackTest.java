package com.cmcc.sso.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.cmcc.sso.auth.AuthStateStore;
import com.cmcc.sso.util.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GbaAuthCallbackTest {

    @Test
    public void gbaFailureClearsSignInStateSavedByAnEarlierRun() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's sign-in state as an earlier run of the app left it in the config
        ConfigPrefs.putString(app, "btid", "B-1");
        ConfigPrefs.putString(app, "passid", "P-1");
        ConfigPrefs.putLong(app, "sqn", 7L);

        Bundle login = new Bundle();
        login.putInt("commandid", 3);
        login.putString("logintype", "gba");
        BusinessThread thread = new BusinessThread(app);
        thread.addSimplePacket(login, bundle -> { });
        thread.run();
        new GbaAuthCallback(thread, null).callback(new Bundle());

        assertNull(AuthStateStore.getBtid(app, null, null));
        assertNull(AuthStateStore.getPassId(app, null));
        assertEquals(0L, AuthStateStore.getSqn(app, null));
    }
}
