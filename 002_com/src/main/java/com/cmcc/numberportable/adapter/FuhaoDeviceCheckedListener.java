/*
 * Checked-change handler for a terminal row. It captures the adapter, the row's
 * TerminalNormalViewHolder and its Device. On each toggle it forwards them, with the button and
 * the new state, to FuhaoListAdapter.access$6100. Unlike the click listeners it has no
 * NBSEventTraceEngine hooks. Like any CompoundButton listener, it also fires when code calls
 * setChecked with a different state, not only on user taps.
 */
package com.cmcc.numberportable.adapter;

import android.widget.CompoundButton;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;

final class FuhaoDeviceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FuhaoListAdapter adapter;
    private final FuhaoListAdapter.TerminalNormalViewHolder holder;
    private final Device device;

    private FuhaoDeviceCheckedListener(FuhaoListAdapter adapter, FuhaoListAdapter.TerminalNormalViewHolder holder,
                                       Device device) {
        this.adapter = adapter;
        this.holder = holder;
        this.device = device;
    }

    public static CompoundButton.OnCheckedChangeListener create(FuhaoListAdapter adapter,
                                                         FuhaoListAdapter.TerminalNormalViewHolder holder,
                                                         Device device) {
        return new FuhaoDeviceCheckedListener(adapter, holder, device);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FuhaoListAdapter.access$6100(adapter, holder, device, buttonView, isChecked);
    }
}
