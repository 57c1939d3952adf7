/*
 * Binds TDropDownPopupAdapter.ViewHolder's two TextViews, the tariff text and its activity line,
 * from an item_dropdown_tariff row and clears both on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class TDropDownPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TDropDownPopupAdapter.ViewHolder target;

    @UiThread
    public TDropDownPopupAdapter$ViewHolder_ViewBinding(TDropDownPopupAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tariffContent = Utils.findRequiredViewAsType(source, R.id.tv_tariff_content, "field 'tariffContent'", TextView.class);
        target.tariffActivity = Utils.findRequiredViewAsType(source, R.id.tv_tariff_activity, "field 'tariffActivity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TDropDownPopupAdapter.ViewHolder target = this.target;
        // A second unbind throws; after the first, both fields are null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tariffContent = null;
        target.tariffActivity = null;
    }
}
