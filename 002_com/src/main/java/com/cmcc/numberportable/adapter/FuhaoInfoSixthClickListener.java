/*
 * Holds the adapter and one ViceNumberInfo and sends each click, with the view, to
 * FuhaoListAdapter.access$5500. NBSEventTraceEngine hooks wrap the forward. Since both fields are
 * final, the listener acts on the same info for as long as it stays attached.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoInfoSixthClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final ViceNumberInfo info;

    private FuhaoInfoSixthClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, ViceNumberInfo info) {
        return new FuhaoInfoSixthClickListener(adapter, info);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$5500(adapter, info, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
