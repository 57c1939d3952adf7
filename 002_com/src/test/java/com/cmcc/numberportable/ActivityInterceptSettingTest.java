package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.numberportable.provider.GuideProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The oldest generation's intercept settings: the screen names the saved mode, and its switch
 * turns SMS interception off.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityInterceptSettingTest {

    @Test
    public void theSwitchTurnsInterceptionOffAndTheModeIsNamed() {
        // The mode saved as 1 is the one the screen must name "拦截黑名单的人".
        GuideProvider.saveInterceptMode(RuntimeEnvironment.getApplication(), 1);
        ActivityInterceptSetting shown = Robolectric.buildActivity(ActivityInterceptSetting.class).setup().get();
        assertEquals("拦截黑名单的人", ((TextView) shown.findViewById(R.id.intercept_name)).getText().toString());

        ((CompoundButton) shown.findViewById(R.id.onoff_MessageIntercept)).performClick();
        // The switch's effect is read back from the saved setting, not from the view.
        assertFalse(GuideProvider.getIfInterceptSms(shown));
    }
}
