/*
 * ButterKnife binding for a CityDropDownPopupAdapter row holder. The constructor fills the
 * holder's title TextView from the row view, and unbind clears that field again.
 */
package com.cmcc.numberportable.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class CityDropDownPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CityDropDownPopupAdapter.ViewHolder holder;

    @UiThread
    public CityDropDownPopupAdapter$ViewHolder_ViewBinding(CityDropDownPopupAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType throws when the row has no view with this id or when the view is
        // not a TextView, so the layout must contain this id.
        holder.hdhDropdownItemTitle = Utils.findRequiredViewAsType(source, R.id.hdh_dropdown_item_title, "field 'hdhDropdownItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityDropDownPopupAdapter.ViewHolder holder = this.holder;
        // unbind may run only once: the first call nulls the stored holder, so any later call ends
        // up here.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.hdhDropdownItemTitle = null;
        }
    }
}
