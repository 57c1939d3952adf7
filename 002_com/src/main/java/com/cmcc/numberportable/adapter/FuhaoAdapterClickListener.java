/*
 * View click handler that holds only the FuhaoListAdapter and passes each clicked view to
 * FuhaoListAdapter.access$3500. NBSEventTraceEngine.onClickEventEnter and onClickEventExit bracket
 * the call, and the exit hook runs only if the delegate returns normally.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoAdapterClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;

    private FuhaoAdapterClickListener(FuhaoListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter) {
        return new FuhaoAdapterClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$3500(adapter, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
