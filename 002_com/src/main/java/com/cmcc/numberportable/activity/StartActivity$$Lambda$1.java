/*
 * Click listener that holds a StartActivity, a DialogFactory and a URL. On each click it passes
 * all three, plus the clicked view, to StartActivity's static _lambda$showPrivacyDialog$0. The
 * call is wrapped between NBSEventTraceEngine enter and exit calls, so the tracing library records
 * the click. The constructor is private, so instances come only from lambdaFactory$.
 */
package com.cmcc.numberportable.activity;

import android.view.View;

import com.cmcc.numberportable.dialog.DialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final /* synthetic */ class StartActivity$$Lambda$1 implements View.OnClickListener {
    private final StartActivity arg$1;
    private final DialogFactory arg$2;
    private final String arg$3;

    private StartActivity$$Lambda$1(StartActivity startActivity, DialogFactory dialogFactory, String url) {
        this.arg$1 = startActivity;
        this.arg$2 = dialogFactory;
        this.arg$3 = url;
    }

    public static View.OnClickListener lambdaFactory$(StartActivity startActivity, DialogFactory dialogFactory, String str) {
        return new StartActivity$$Lambda$1(startActivity, dialogFactory, str);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StartActivity._lambda$showPrivacyDialog$0(this.arg$1, this.arg$2, this.arg$3, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
