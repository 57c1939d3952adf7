/*
 * Click handler bound to a Device and an int position. Each click forwards the adapter, device,
 * position and view to FuhaoListAdapter.access$5600, inside NBSEventTraceEngine enter and exit
 * calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoDevicePositionClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final Device device;
    /**
     * Captured when the listener is made and never updated. For example, a listener made for
     * position 3 still reports 3 after an item above it is removed.
     */
    private final int position;

    private FuhaoDevicePositionClickListener(FuhaoListAdapter adapter, Device device, int position) {
        this.adapter = adapter;
        this.device = device;
        this.position = position;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, Device device, int position) {
        return new FuhaoDevicePositionClickListener(adapter, device, position);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$5600(adapter, device, position, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
