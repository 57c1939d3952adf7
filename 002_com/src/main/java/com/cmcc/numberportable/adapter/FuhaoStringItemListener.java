package com.cmcc.numberportable.adapter;

import android.view.View;

import com.noober.menu.c_2;

/**
 * Menu item callback that passes the bound label, the view and the item index to the adapter.
 */
final class FuhaoStringItemListener implements c_2.c_3 {
    private final FuhaoListAdapter adapter;
    private final String label;

    private FuhaoStringItemListener(FuhaoListAdapter adapter, String label) {
        this.adapter = adapter;
        this.label = label;
    }

    public static c_2.c_3 create(FuhaoListAdapter adapter, String label) {
        return new FuhaoStringItemListener(adapter, label);
    }

    @Override
    public void a(View view, int i) {
        // The int argument is passed on unchanged.
        FuhaoListAdapter.access$5900(adapter, label, view, i);
    }
}
