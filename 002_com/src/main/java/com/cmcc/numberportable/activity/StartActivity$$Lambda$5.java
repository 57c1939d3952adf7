/*
 * View click listener that holds only a StartActivity. Each click calls StartActivity's static
 * _lambda$init$4 with that activity and the clicked view, between NBSEventTraceEngine enter and
 * exit calls. The constructor is private, so instances come only from lambdaFactory$.
 */
package com.cmcc.numberportable.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final /* synthetic */ class StartActivity$$Lambda$5 implements View.OnClickListener {
    private final StartActivity arg$1;

    private StartActivity$$Lambda$5(StartActivity startActivity) {
        this.arg$1 = startActivity;
    }

    public static View.OnClickListener lambdaFactory$(StartActivity startActivity) {
        return new StartActivity$$Lambda$5(startActivity);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StartActivity._lambda$init$4(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
