/*
 * Serves as an RxJava Consumer that hands each received value to
 * SettingMessageTimeActivity._lambda$initEvent$3 as a TagEvent, along with the activity it wraps.
 */
package com.cmcc.numberportable.activity.fuka;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class SettingMessageTimeActivity$$Lambda$4 implements Consumer {
    /**
     * The activity given to lambdaFactory$. It is passed first on every forwarded call.
     */
    private final SettingMessageTimeActivity arg$1;

    private SettingMessageTimeActivity$$Lambda$4(SettingMessageTimeActivity settingMessageTimeActivity) {
        this.arg$1 = settingMessageTimeActivity;
    }

    public static Consumer lambdaFactory$(SettingMessageTimeActivity settingMessageTimeActivity) {
        return new SettingMessageTimeActivity$$Lambda$4(settingMessageTimeActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        SettingMessageTimeActivity._lambda$initEvent$3(this.arg$1, (TagEvent) obj);
    }
}
