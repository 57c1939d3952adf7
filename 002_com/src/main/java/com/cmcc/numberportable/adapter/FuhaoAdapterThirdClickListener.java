/*
 * Holds only the FuhaoListAdapter. Each click passes the view to FuhaoListAdapter.access$4200,
 * wrapped in NBSEventTraceEngine enter and exit hooks. It carries no row data, so one instance can
 * serve any number of views.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoAdapterThirdClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;

    private FuhaoAdapterThirdClickListener(FuhaoListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter) {
        return new FuhaoAdapterThirdClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$4200(adapter, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
