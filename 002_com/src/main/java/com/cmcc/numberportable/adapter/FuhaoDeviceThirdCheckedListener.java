/*
 * Third checked-change handler for a terminal row. It captures the adapter, holder and Device at
 * creation and sends each toggle, with the button and isChecked, to FuhaoListAdapter.access$6300.
 * Because the fields are final, rebinding the holder to another device requires attaching a new
 * instance.
 */
package com.cmcc.numberportable.adapter;

import android.widget.CompoundButton;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;

final class FuhaoDeviceThirdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FuhaoListAdapter adapter;
    private final FuhaoListAdapter.TerminalNormalViewHolder holder;
    private final Device device;

    private FuhaoDeviceThirdCheckedListener(FuhaoListAdapter adapter, FuhaoListAdapter.TerminalNormalViewHolder holder, Device device) {
        this.adapter = adapter;
        this.holder = holder;
        this.device = device;
    }

    public static CompoundButton.OnCheckedChangeListener create(FuhaoListAdapter adapter, FuhaoListAdapter.TerminalNormalViewHolder holder, Device device) {
        return new FuhaoDeviceThirdCheckedListener(adapter, holder, device);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FuhaoListAdapter.access$6300(adapter,holder,device,buttonView,isChecked);
    }
}
