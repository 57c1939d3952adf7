/*
 * Turns a WeekView week-change notice into a call to
 * SettingMessageTimeActivity._lambda$initView$2. The callback carries no data, so only the wrapped
 * activity is passed on.
 */
package com.cmcc.numberportable.activity.fuka;

import com.cmcc.numberportable.component.WeekView;

final class SettingMessageTimeActivity$$Lambda$3 implements WeekView.WeekChangeListener {
    /**
     * The activity given to lambdaFactory$. It is the only argument of the forwarded call.
     */
    private final SettingMessageTimeActivity arg$1;

    private SettingMessageTimeActivity$$Lambda$3(SettingMessageTimeActivity settingMessageTimeActivity) {
        this.arg$1 = settingMessageTimeActivity;
    }

    /**
     * Returns a new listener per call, bound to the given activity.
     */
    public static WeekView.WeekChangeListener lambdaFactory$(SettingMessageTimeActivity settingMessageTimeActivity) {
        return new SettingMessageTimeActivity$$Lambda$3(settingMessageTimeActivity);
    }

    @Override
    public void onWeekChange() {
        SettingMessageTimeActivity._lambda$initView$2(this.arg$1);
    }
}
