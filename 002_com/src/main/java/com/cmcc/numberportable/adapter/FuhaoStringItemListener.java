/*
 * FloatMenu item handler that keeps the adapter and a label string. When a menu entry is picked,
 * it passes the label, the view and the entry index i to FuhaoListAdapter.access$5900, without
 * tracing hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.noober.menu.FloatMenu;

final class FuhaoStringItemListener implements FloatMenu.OnItemClickListener {
    private final FuhaoListAdapter adapter;
    private final String label;

    private FuhaoStringItemListener(FuhaoListAdapter adapter, String label) {
        this.adapter = adapter;
        this.label = label;
    }

    public static FloatMenu.OnItemClickListener create(FuhaoListAdapter adapter, String label) {
        return new FuhaoStringItemListener(adapter, label);
    }

    @Override
    public void onClick(View view, int i) {
        FuhaoListAdapter.access$5900(adapter, label, view, i);
    }
}
