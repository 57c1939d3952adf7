/*
 * Click handler tied to one ViceNumberInfo. Each click sends the adapter, that info and the
 * clicked view to FuhaoListAdapter.access$5000, inside NBSEventTraceEngine onClickEventEnter and
 * onClickEventExit calls. The info is captured once, so the handler keeps using it even if the row
 * is later rebound.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoInfoClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final ViceNumberInfo info;

    private FuhaoInfoClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, ViceNumberInfo info) {
        return new FuhaoInfoClickListener(adapter, info);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$5000(adapter, info, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
