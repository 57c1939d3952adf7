/*
 * Checked-change handler for a ViceNumberInfo row. It keeps the adapter, a FuhaoNormalViewHolder
 * and the row's info, and forwards every toggle, with the button and isChecked, to
 * FuhaoListAdapter.access$4000 without tracing hooks. Like any CompoundButton listener it also
 * fires when code calls setChecked with a different state, so setting the state before attaching
 * it avoids an extra callback.
 */
package com.cmcc.numberportable.adapter;

import android.widget.CompoundButton;

import com.cmcc.numberportable.bean.ViceNumberInfo;

final class FuhaoHolderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FuhaoListAdapter adapter;
    private final FuhaoListAdapter.FuhaoNormalViewHolder holder;
    private final ViceNumberInfo info;

    private FuhaoHolderCheckedListener(FuhaoListAdapter adapter, FuhaoListAdapter.FuhaoNormalViewHolder holder,
                                       ViceNumberInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    public static CompoundButton.OnCheckedChangeListener create(FuhaoListAdapter adapter,
                                                         FuhaoListAdapter.FuhaoNormalViewHolder holder,
                                                         ViceNumberInfo info) {
        return new FuhaoHolderCheckedListener(adapter, holder, info);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FuhaoListAdapter.access$4000(adapter, holder, info, buttonView, isChecked);
    }
}
