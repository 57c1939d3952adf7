/*
 * Adapter-only click handler that forwards the clicked view to FuhaoListAdapter.access$3900. The
 * forward sits between NBSEventTraceEngine.onClickEventEnter and onClickEventExit, so the trace
 * covers exactly the delegate's run when it returns normally.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoAdapterSixthClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;

    private FuhaoAdapterSixthClickListener(FuhaoListAdapter adapter) {
        this.adapter = adapter;
    }


    public static View.OnClickListener create(FuhaoListAdapter adapter) {
        return new FuhaoAdapterSixthClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$3900(adapter, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
