/*
 * Holds only the FuhaoListAdapter and sends each clicked view to FuhaoListAdapter.access$3800. The
 * call is wrapped in NBSEventTraceEngine enter and exit hooks. It differs from its sibling adapter
 * listeners only in which access method it targets.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoAdapterFifthClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;

    private FuhaoAdapterFifthClickListener(FuhaoListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter) {
        return new FuhaoAdapterFifthClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$3800(adapter, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
