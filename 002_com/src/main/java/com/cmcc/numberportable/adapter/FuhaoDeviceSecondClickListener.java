/*
 * Device click handler that differs from FuhaoDeviceClickListener only in its target. Each click
 * passes the adapter, the captured Device and the view to FuhaoListAdapter.access$5800. Tracing
 * hooks bracket the call, and onClickEventExit is skipped if the delegate throws.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoDeviceSecondClickListener implements View.OnClickListener {
    private final FuhaoListAdapter adapter;
    private final Device device;

    private FuhaoDeviceSecondClickListener(FuhaoListAdapter adapter, Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    public static View.OnClickListener create(FuhaoListAdapter adapter, Device device) {
        return new FuhaoDeviceSecondClickListener(adapter, device);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        FuhaoListAdapter.access$5800(adapter, device, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
