/*
 * Click listener that keeps a SmsDetailActivityClosure3 and a SmsInfo captured at creation, and
 * passes each click, with the view, to the static SmsDetailActivityClosure3._lambda$null$5 inside
 * NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.cmcc.numberportable.bean.SmsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x7 implements View.OnClickListener {
    private final SmsDetailActivityClosure3 owner;
    /**
     * Bound once in lambdaFactory$; every click reuses this same SmsInfo.
     */
    private final SmsInfo info;

    private SmsDetailActivityLambda3x7(SmsDetailActivityClosure3 owner, SmsInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public static View.OnClickListener lambdaFactory$(SmsDetailActivityClosure3 owner, SmsInfo info) {
        return new SmsDetailActivityLambda3x7(owner, info);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Argument order is owner, the captured info, then the clicked view.
        SmsDetailActivityClosure3._lambda$null$5(owner, info, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
