package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Nested click listener that captures only the enclosing object.
 */
@NBSInstrumented
final class SmsDetailActivityLambda3x8 implements View.OnClickListener {
    private final SmsDetailActivity$3 owner;

    private SmsDetailActivityLambda3x8(SmsDetailActivity$3 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener lambdaFactory$(SmsDetailActivity$3 owner) {
        return new SmsDetailActivityLambda3x8(owner);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Keep this call between the trace enter and exit so the click is timed as a unit.
        SmsDetailActivity$3._lambda$null$6(owner, view);
        NBSEventTraceEngine.onClickEventExit();

    }
}
