/*
 * Forwards a click to SettingMessageTimeActivity._lambda$processQuit$5 with the wrapped activity
 * and the clicked view. NBSEventTraceEngine enter and exit calls around it trace the click.
 */
package com.cmcc.numberportable.activity.fuka;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SettingMessageTimeActivity$$Lambda$6 implements View.OnClickListener {
    /**
     * The activity given to lambdaFactory$. It is passed first on every forwarded call.
     */
    private final SettingMessageTimeActivity arg$1;

    private SettingMessageTimeActivity$$Lambda$6(SettingMessageTimeActivity settingMessageTimeActivity) {
        this.arg$1 = settingMessageTimeActivity;
    }

    public static View.OnClickListener lambdaFactory$(SettingMessageTimeActivity settingMessageTimeActivity) {
        return new SettingMessageTimeActivity$$Lambda$6(settingMessageTimeActivity);
    }

    @Override
    public void onClick(View view) {
        // Enter is recorded with this listener and the view before the handler runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        SettingMessageTimeActivity._lambda$processQuit$5(this.arg$1, view);
        // Exit is reached only when the forwarded call returns normally, since no finally block
        // guards it.
        NBSEventTraceEngine.onClickEventExit();
    }
}
