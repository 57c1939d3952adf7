/*
 * Click listener that holds a SmsDetailActivityClosure3 and passes each click, with the clicked
 * view, to the static SmsDetailActivityClosure3._lambda$null$3 inside NBSEventTraceEngine enter
 * and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x5 implements View.OnClickListener {
    private final SmsDetailActivityClosure3 owner;

    private SmsDetailActivityLambda3x5(SmsDetailActivityClosure3 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener lambdaFactory$(SmsDetailActivityClosure3 owner) {
        // New instance per call; the private constructor makes this the only entry point.
        return new SmsDetailActivityLambda3x5(owner);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // No state beyond owner is captured, so the delegate sees only owner and view.
        SmsDetailActivityClosure3._lambda$null$3(owner, view);
        NBSEventTraceEngine.onClickEventExit();

    }
}
