/*
 * Binds a ToggleNumberDialog's title TextView and option ListView by id and fills three of its
 * string fields from resources; unbind clears the two views and may run only once per binding.
 */
package com.cmcc.numberportable.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ToggleNumberDialog_ViewBinding implements Unbinder {
    private ToggleNumberDialog target;
    @UiThread
    public ToggleNumberDialog_ViewBinding(ToggleNumberDialog target) {
        // With no view given, lookups search the dialog window's decor view, so the dialog must
        // already have a window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ToggleNumberDialog_ViewBinding(ToggleNumberDialog target, View source) {
        this.target = target;

        // Both lookups fail with an error naming the quoted field if the id is missing or the view
        // has another type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLvNumber = Utils.findRequiredViewAsType(source, R.id.lv_option, "field 'mLvNumber'", ListView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Strings are read through the source view's context, so they follow that context's
        // configuration.
        target.mStrHint = res.getString(R.string.hint);
        target.mStrFuhaoIsOff = res.getString(R.string.fuhao_is_off);
        target.mStrConfirm = res.getString(R.string.confirm);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToggleNumberDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw; the three string fields are left set.
        this.target = null;

        target.mTvTitle = null;
        target.mLvNumber = null;
    }
}
