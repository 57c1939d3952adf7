/*
 * Turns a WheelPicker item selection into a call on SettingMessageTimeActivity by passing the
 * picker, the selected item and its position to the static _lambda$initView$0, together with the
 * activity it wraps.
 */
package com.cmcc.numberportable.activity.fuka;

import com.aigestudio.wheelpicker.WheelPicker;

final class SettingMessageTimeActivity$$Lambda$1 implements WheelPicker.OnItemSelectedListener {
    /**
     * The activity given to lambdaFactory$. It is fixed for the listener's life and passed first
     * on every forwarded call.
     */
    private final SettingMessageTimeActivity arg$1;

    private SettingMessageTimeActivity$$Lambda$1(SettingMessageTimeActivity settingMessageTimeActivity) {
        this.arg$1 = settingMessageTimeActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity, so two calls give two distinct
     * objects.
     */
    public static WheelPicker.OnItemSelectedListener lambdaFactory$(SettingMessageTimeActivity settingMessageTimeActivity) {
        return new SettingMessageTimeActivity$$Lambda$1(settingMessageTimeActivity);
    }

    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object obj, int i) {
        SettingMessageTimeActivity._lambda$initView$0(this.arg$1, wheelPicker, obj, i);
    }
}
