package com.cmcc.numberportable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.ServerState;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The oldest generation's vice-number settings: the power switch turns the number off on the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFuHaoSettingTest {

    /**
     * The server is stopped after every test so the next test starts with a fresh one.
     */
    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void switchesAViceNumberOff() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        // Takes the first vice number the phone holds after sign-in.
        ViceNumberInfo fuhao = ViceNumberProvider.getViceNumbers(RuntimeEnvironment.getApplication(), 1).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuHaoSetting.class);
        intent.putExtra("fuhao", fuhao);
        // The screen is given the server's own information for this number, fetched with the
        // signed-in user's auth code.
        intent.putExtra("info", GlobalDHTSDK.subphoneInfoGet(
                SettingUtil.getAuthCode(RuntimeEnvironment.getApplication()), fuhao.Number).subPhoneinfo);
        ActivityFuHaoSetting activity = Robolectric.buildActivity(ActivityFuHaoSetting.class, intent).setup().get();
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number);
        // The number starts powered on, so the check at the end shows a change.
        assertTrue(vice.powerOn);

        activity.findViewById(R.id.item_switch1).performClick();
        // The switch reaches the server asynchronously, so the test waits for the server's state
        // to change.
        SignedInServer.await(() -> !vice.powerOn);
        // It also waits for item3 to leave the view, so the screen has handled the answer before
        // the test ends.
        SignedInServer.await(() -> activity.findViewById(R.id.item3).getVisibility() != android.view.View.VISIBLE);
        assertFalse(vice.powerOn);
    }
}
