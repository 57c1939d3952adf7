package com.cmcc.sso.dualsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmcc.proxy.IoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DualSimStateTest {

    @Test
    public void dualSimPhoneReportsTheStateOfEachSlot() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both counts are set to 2, so either query reports two slots.
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setActiveModemCount(2);
        // Slot 0 maps to getState1 and slot 1 to getState2.
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_ABSENT);

        DualSimBase dualSim = IoUtils.getDualSim(app);

        // With this setup, the factory picks the Qualcomm manager.
        assertTrue(dualSim instanceof QualcommDualSimManager);
        assertTrue(dualSim.isDualSim());
        assertEquals(TelephonyManager.SIM_STATE_READY, dualSim.getState1());
        assertEquals(TelephonyManager.SIM_STATE_ABSENT, dualSim.getState2());
    }
}
