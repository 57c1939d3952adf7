/*
 * Click listener that holds a StartActivity and a DialogFactory. On each click it passes both,
 * plus the clicked view, to StartActivity's static _lambda$showPrivacyDialog$1. The call is
 * wrapped between NBSEventTraceEngine enter and exit calls. Unlike the variant that also takes a
 * URL, it captures no string; instances come only from lambdaFactory$.
 */
package com.cmcc.numberportable.activity;

import android.view.View;

import com.cmcc.numberportable.dialog.DialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final /* synthetic */ class StartActivity$$Lambda$2 implements View.OnClickListener {
    private final StartActivity arg$1;
    private final DialogFactory arg$2;

    private StartActivity$$Lambda$2(StartActivity startActivity, DialogFactory dialogFactory) {
        this.arg$1 = startActivity;
        this.arg$2 = dialogFactory;
    }

    public static View.OnClickListener lambdaFactory$(StartActivity startActivity, DialogFactory dialogFactory) {
        return new StartActivity$$Lambda$2(startActivity, dialogFactory);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StartActivity._lambda$showPrivacyDialog$1(this.arg$1, this.arg$2, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
