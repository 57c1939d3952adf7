/*
 * Click handler carrying a label string and a ViceNumberInfo. Each click forwards the adapter,
 * label, info and view, in that order, to FuhaoListAdapter.access$4100, with NBSEventTraceEngine
 * enter and exit calls around it. Both values are captured at creation and passed on unchecked, so
 * null reaches the callee as given.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoStringInfoClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final String label;
    private final ViceNumberInfo info;

    private FuhaoStringInfoClickListener(FuhaoListAdapter adapter, String label, ViceNumberInfo info) {
        this.adapter = adapter;
        this.label = label;
        this.info = info;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, String label, ViceNumberInfo info) {
        return new FuhaoStringInfoClickListener(adapter, label, info);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$4100(adapter, label, info, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
