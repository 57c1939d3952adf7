/*
 * ButterKnife binding for a FilterPopupAdapter row holder. It binds the filter title TextView from
 * the row view and releases it on unbind.
 */
package com.cmcc.numberportable.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FilterPopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FilterPopupAdapter.ViewHolder holder;

    @UiThread
    public FilterPopupAdapter$ViewHolder_ViewBinding(FilterPopupAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Throws when the row has no view with hdh_filter_item_title or that view is not a
        // TextView.
        holder.hdhFilterItemTitle = Utils.findRequiredViewAsType(source, R.id.hdh_filter_item_title, "field 'hdhFilterItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterPopupAdapter.ViewHolder holder = this.holder;
        // The holder is nulled on the first unbind, so a second call fails here.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.hdhFilterItemTitle = null;
        }
    }
}
