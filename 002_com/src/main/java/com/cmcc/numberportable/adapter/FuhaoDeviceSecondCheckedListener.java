/*
 * Second checked-change handler for a terminal row. It holds the same adapter,
 * TerminalNormalViewHolder and Device trio as FuhaoDeviceCheckedListener but routes each toggle to
 * FuhaoListAdapter.access$6200. It records no NBSEventTraceEngine events, and the new state
 * arrives as isChecked alongside the button itself.
 */
package com.cmcc.numberportable.adapter;

import android.widget.CompoundButton;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;

final class FuhaoDeviceSecondCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FuhaoListAdapter adapter;
    private final FuhaoListAdapter.TerminalNormalViewHolder holder;
    private final Device device;

    private FuhaoDeviceSecondCheckedListener(FuhaoListAdapter adapter, FuhaoListAdapter.TerminalNormalViewHolder holder, Device device) {
        this.adapter = adapter;
        this.holder = holder;
        this.device = device;
    }

    public static CompoundButton.OnCheckedChangeListener create(FuhaoListAdapter adapter, FuhaoListAdapter.TerminalNormalViewHolder holder, Device device) {
        return new FuhaoDeviceSecondCheckedListener(adapter, holder, device);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FuhaoListAdapter.access$6200(adapter,holder,device,buttonView,isChecked);
    }
}
