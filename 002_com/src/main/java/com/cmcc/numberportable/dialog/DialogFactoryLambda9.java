/*
 * Wraps a Context as a View.OnClickListener whose clicks forward that context and the clicked view
 * to DialogFactory.onClickDone, between the NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.dialog;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DialogFactoryLambda9 implements View.OnClickListener {

    private final Context context;

    /**
     * Private, so instances come only from create.
     */
    private DialogFactoryLambda9(final Context context) {
        this.context = context;
    }

    public static View.OnClickListener create(final Context context) {
        return new DialogFactoryLambda9(context);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        DialogFactory.onClickDone(context, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
