/*
 * ViceNumberInfo click handler whose target is FuhaoListAdapter.access$4300. Each click passes the
 * adapter, the captured info and the view, inside NBSEventTraceEngine enter and exit calls.
 * Nothing here checks the info for null, so it reaches the callee exactly as given to create.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoInfoSeventhClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final ViceNumberInfo info;

    private FuhaoInfoSeventhClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, ViceNumberInfo info) {
        return new FuhaoInfoSeventhClickListener(adapter, info);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$4300(adapter, info, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
