/*
 * Fills CityDropDownPopupAdapter.ViewHolder's title TextView from a row view and clears it again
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

public class CityDropDownPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CityDropDownPopupAdapter.ViewHolder target;

    @UiThread
    public CityDropDownPopupAdapter$ViewHolder_ViewBinding(CityDropDownPopupAdapter.ViewHolder target, View source) {
        this.target = target;
        target.hdhDropdownItemTitle = Utils.findRequiredViewAsType(source, R.id.hdh_dropdown_item_title, "field 'hdhDropdownItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityDropDownPopupAdapter.ViewHolder target = this.target;
        // Unbinding twice throws; the holder's field is null afterwards.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.hdhDropdownItemTitle = null;
    }
}
