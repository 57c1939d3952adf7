/*
 * Dismisses the dialog held by a ViceNumberHandler when clicked, with the trace engine's enter and
 * exit calls around it.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CancelVerifyClickListener implements View.OnClickListener {
    private final ViceNumberHandler handler;

    private CancelVerifyClickListener(ViceNumberHandler handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(ViceNumberHandler handler) {
        return new CancelVerifyClickListener(handler);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The handler's dialogFactory is read at click time, so this dismisses whichever factory
        // the handler holds then. handleMessage replaces that factory just before building the
        // verify dialog.
        handler.dialogFactory.dismissDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
