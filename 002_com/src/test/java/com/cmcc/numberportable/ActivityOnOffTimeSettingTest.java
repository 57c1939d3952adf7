package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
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

/** The oldest generation's timed power switch: the chosen days and times are set on the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOnOffTimeSettingTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    private ViceNumberInfo fuhao;

    /** Signs in and opens the on/off timing screen of the first vice number. */
    private ActivityOnOffTimeSetting openTimingOfFirstViceNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        fuhao = ViceNumberProvider.getViceNumbers(RuntimeEnvironment.getApplication(), 1).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnOffTimeSetting.class);
        intent.putExtra("fuhao", fuhao);
        intent.putExtra("info", GlobalDHTSDK.subphoneInfoGet(
                SettingUtil.getAuthCode(RuntimeEnvironment.getApplication()), fuhao.Number).subPhoneinfo);
        ActivityOnOffTimeSetting activity = Robolectric.buildActivity(ActivityOnOffTimeSetting.class, intent).setup().get();
        StartProgram.settle();
        return activity;
    }

    @Test
    public void savesTheTimingOfAViceNumber() throws Exception {
        ActivityOnOffTimeSetting activity = openTimingOfFirstViceNumber();
        final ServerState state = StartProgram.state();

        activity.findViewById(R.id.item_switch1).performClick();
        activity.findViewById(R.id.day6).performClick();
        activity.findViewById(R.id.saveCycle).performClick();
        final ServerState.Vice vice = state.user(StartProgram.MAIN).vice(fuhao.Number);
        SignedInServer.await(() -> "1".equals(vice.timing[0][0]));
        assertEquals("1111110", vice.timing[0][3]);
        assertEquals("0700", vice.timing[0][1]);
        assertEquals("2300", vice.timing[0][2]);
    }

    @Test
    public void leavesSundayAsTheOnlyDay() throws Exception {
        ActivityOnOffTimeSetting activity = openTimingOfFirstViceNumber();

        activity.findViewById(R.id.item_switch1).performClick();
        for (int day : new int[] {R.id.day7, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5}) {
            activity.findViewById(day).performClick();
        }
        activity.findViewById(R.id.saveCycle).performClick();
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number);
        SignedInServer.await(() -> "1".equals(vice.timing[0][0]));
        assertEquals("0000001", vice.timing[0][3]);
    }

    @Test
    public void anExpiredAuthCodeLeavesNoThreadBehind() throws Exception {
        ActivityOnOffTimeSetting activity = openTimingOfFirstViceNumber();
        // a code the server no longer knows: it answers 9003 and the screen fetches a new one
        SettingUtil.saveAuthCode(activity, "expired");

        activity.findViewById(R.id.item_switch1).performClick();
        activity.findViewById(R.id.saveCycle).performClick();
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number);
        SignedInServer.await(() -> "1".equals(vice.timing[0][0]));
        assertTrue(StartProgram.joinThreadsOf(ActivityOnOffTimeSetting.class));
    }

    @Test
    public void anUnlistedRefusalEndsTheProgressAndAllowsAnotherSave() throws Exception {
        ActivityOnOffTimeSetting activity = openTimingOfFirstViceNumber();
        // the number is being cancelled meanwhile: the server refuses with a code of its own (3001)
        StartProgram.state().user(StartProgram.MAIN).vice(fuhao.Number).business = "3";

        activity.findViewById(R.id.item_switch1).performClick();
        activity.findViewById(R.id.saveCycle).performClick();
        SignedInServer.await(() -> activity.findViewById(R.id.saveCycle).isEnabled());
        assertFalse(activity.saving);
    }
}
