/*
 * Long-press handler that holds only a FloatMenu and returns whatever FuhaoListAdapter.access$6000
 * yields for that menu and the pressed view. A true result marks the long press as consumed.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.noober.menu.FloatMenu;

final class FuhaoMenuLongClickListener implements View.OnLongClickListener {
    private final FloatMenu menu;

    private FuhaoMenuLongClickListener(FloatMenu menu) {
        this.menu = menu;
    }

    public static View.OnLongClickListener create(FloatMenu menu) {
        return new FuhaoMenuLongClickListener(menu);
    }

    @Override
    public boolean onLongClick(View view) {
        return FuhaoListAdapter.access$6000(menu, view);
    }
}
