/*
 * Click listener that hands each click, with its view, to the static
 * NewSmsActivity._lambda$processQuit$9 together with the captured activity.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class NewSmsActivityLambda10 implements View.OnClickListener {
    private final NewSmsActivity activity;

    private NewSmsActivityLambda10(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    public static View.OnClickListener create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda10(newSmsActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The enter and exit calls bracket the handler. There is no try/finally, so an exception
        // thrown by the handler propagates before onClickEventExit runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NewSmsActivity._lambda$processQuit$9(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
