/*
 * Click handler for a FuhaoPoolAdapter item. It fixes the adapter, a StatusInfo and a boolean
 * checked at creation. Each click passes them, with the view, to FuhaoPoolAdapter.access$2600,
 * between NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.heduohao.bean.StatusInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoPoolClickListener implements View.OnClickListener {
    private final FuhaoPoolAdapter adapter;
    private final StatusInfo info;
    /**
     * A snapshot taken when the listener is built, not read at click time, so it keeps its value
     * even if the item's state changes later.
     */
    private final boolean checked;

    private FuhaoPoolClickListener(FuhaoPoolAdapter adapter, StatusInfo info, boolean checked) {
        this.adapter = adapter;
        this.info = info;
        this.checked = checked;
    }

    public static View.OnClickListener create(FuhaoPoolAdapter adapter, StatusInfo info, boolean checked) {
        return new FuhaoPoolClickListener(adapter, info, checked);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoPoolAdapter.access$2600(adapter, info, checked, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
