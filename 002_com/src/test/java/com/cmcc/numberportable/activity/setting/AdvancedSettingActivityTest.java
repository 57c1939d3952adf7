package com.cmcc.numberportable.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.numberportable.utils.SettingUtil;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The advanced settings' switches are saved as they change and come back on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {

    @Test
    public void switchesPersistAcrossVisits() {
        AdvancedSettingActivity first = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        // Defaults on a first visit: new-SMS popup off, number remind on.
        assertFalse(first.mSbNewSmsPopup.isChecked());
        assertTrue(first.mSbNumberRemind.isChecked());

        // Each click toggles its switch once. The values must be saved by the time the first
        // screen finishes.
        first.mSbNewSmsPopup.performClick();
        first.mSbNumberRemind.performClick();
        first.mSbUeImprovementPlan.performClick();
        first.finish();

        // A fresh activity shows only what was stored, not the first screen's state.
        AdvancedSettingActivity second = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        assertTrue(second.mSbNewSmsPopup.isChecked());
        assertFalse(second.mSbNumberRemind.isChecked());
        assertTrue(second.mSbUeImprovementPlan.isChecked());
        // The same values read through the stores other code uses: the popup as the SMS window,
        // number remind as the call frame.
        assertTrue(SettingUtil.getSmsWindow(second));
        assertFalse(SettingUtil.getCallFrame(second));
        assertTrue(PreferenceUtils.getBoolean(second, "agree_ue_improvement_plan"));
    }
}
