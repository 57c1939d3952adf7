/*
 * Click listener that holds a SmsDetailActivityClosure3 and sends each click and its view to the
 * static SmsDetailActivityClosure3._lambda$null$6 between NBSEventTraceEngine enter and exit
 * calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x8 implements View.OnClickListener {
    private final SmsDetailActivityClosure3 owner;

    private SmsDetailActivityLambda3x8(SmsDetailActivityClosure3 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener lambdaFactory$(SmsDetailActivityClosure3 owner) {
        // Returns a new listener each time; the constructor is private.
        return new SmsDetailActivityLambda3x8(owner);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only owner and view are forwarded; nothing else is captured.
        SmsDetailActivityClosure3._lambda$null$6(owner, view);
        NBSEventTraceEngine.onClickEventExit();

    }
}
