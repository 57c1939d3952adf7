/*
 * Passes a CompoundButton checked-state change to AdvancedSettingActivity._lambda$new$0, along
 * with the wrapped activity, the button and its new checked value.
 */
package com.cmcc.numberportable.activity.setting;

import android.widget.CompoundButton;

final class AdvancedSettingActivity$$Lambda$1 implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity given to lambdaFactory$. It is passed first on every forwarded call.
     */
    private final AdvancedSettingActivity arg$1;

    private AdvancedSettingActivity$$Lambda$1(AdvancedSettingActivity advancedSettingActivity) {
        this.arg$1 = advancedSettingActivity;
    }

    /**
     * Returns a new listener per call. The same instance can be attached to several buttons,
     * because the button is passed on to tell them apart.
     */
    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(AdvancedSettingActivity advancedSettingActivity) {
        return new AdvancedSettingActivity$$Lambda$1(advancedSettingActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AdvancedSettingActivity._lambda$new$0(this.arg$1, compoundButton, isChecked);
    }
}
