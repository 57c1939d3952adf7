/*
 * Keeps the adapter and a ViceNumberInfo chosen at creation. On click it calls
 * FuhaoListAdapter.access$5100 with them and the clicked view, between
 * NBSEventTraceEngine.onClickEventEnter and onClickEventExit. Binding a row to different info
 * means attaching a new instance.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoInfoSecondClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final ViceNumberInfo info;

    private FuhaoInfoSecondClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, ViceNumberInfo info) {
        return new FuhaoInfoSecondClickListener(adapter, info);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$5100(adapter, info, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
