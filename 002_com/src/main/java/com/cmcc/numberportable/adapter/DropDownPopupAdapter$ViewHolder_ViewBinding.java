/*
 * Fills DropDownPopupAdapter.ViewHolder's title TextView from a row view and sets it back to null
 * on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class DropDownPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DropDownPopupAdapter.ViewHolder target;

    @UiThread
    public DropDownPopupAdapter$ViewHolder_ViewBinding(DropDownPopupAdapter.ViewHolder target, View source) {
        this.target = target;
        target.hdhDropdownItemTitle = Utils.findRequiredViewAsType(source, R.id.hdh_dropdown_item_title, "field 'hdhDropdownItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DropDownPopupAdapter.ViewHolder target = this.target;
        // Unbinding a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.hdhDropdownItemTitle = null;
    }
}
