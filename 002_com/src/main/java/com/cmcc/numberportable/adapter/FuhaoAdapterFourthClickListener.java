/*
 * Adapter-only click handler: each click gives the view to FuhaoListAdapter.access$3700, between
 * NBSEventTraceEngine.onClickEventEnter and onClickEventExit. If the delegate throws, the exit
 * hook is not reached, because no finally block surrounds the call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoAdapterFourthClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;

    private FuhaoAdapterFourthClickListener(FuhaoListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter) {
        return new FuhaoAdapterFourthClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$3700(adapter, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
