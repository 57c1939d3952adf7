/*
 * ButterKnife binding for a DropDownPopupAdapter row holder. It binds the title TextView from the
 * row view and clears it on unbind.
 */
package com.cmcc.numberportable.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class DropDownPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DropDownPopupAdapter.ViewHolder holder;

    @UiThread
    public DropDownPopupAdapter$ViewHolder_ViewBinding(DropDownPopupAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Throws when the row view has no view with this id or the view is not a TextView.
        holder.hdhDropdownItemTitle = Utils.findRequiredViewAsType(source, R.id.hdh_dropdown_item_title, "field 'hdhDropdownItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DropDownPopupAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the holder already nulled and throws, so each binding is released
        // exactly once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.hdhDropdownItemTitle = null;
        }
    }
}
