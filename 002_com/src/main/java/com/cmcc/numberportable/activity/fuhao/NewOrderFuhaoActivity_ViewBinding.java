/*
 * Binds NewOrderFuhaoActivity's number, city, tariff and description views and its back and apply
 * click handlers to the layout with ButterKnife, then unbinds them. The constructor fills eight
 * activity fields by resource id under a root view. It attaches debouncing listeners that call
 * clickBack and clickApply, and keeps the two clickable views only here because the activity has
 * no field for them. unbind clears the fields and listeners and may be called only once.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class NewOrderFuhaoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. The unbind guard checks for that null.
     */
    private NewOrderFuhaoActivity target;
    private View viewIvBack;
    private View viewLlApply;

    @UiThread
    public NewOrderFuhaoActivity_ViewBinding(NewOrderFuhaoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewOrderFuhaoActivity_ViewBinding(final NewOrderFuhaoActivity target, View source) {
        this.target = target;
        // Each lookup throws with its quoted description if the id is missing or the view has the
        // wrong type. A layout that lacks any of these ids therefore fails at bind time, not
        // later.
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        target.mRvTariff = Utils.findRequiredViewAsType(source, R.id.rv_tariff, "field 'mRvTariff'", RecyclerView.class);
        target.mLlUnitedTariff = Utils.findRequiredViewAsType(source, R.id.ll_united_tariff, "field 'mLlUnitedTariff'", LinearLayout.class);
        target.mRvUnitedTariff = Utils.findRequiredViewAsType(source, R.id.rv_united_tariff, "field 'mRvUnitedTariff'", RecyclerView.class);
        target.mTvApplyDesc = Utils.findRequiredViewAsType(source, R.id.tv_apply_desc, "field 'mTvApplyDesc'", TextView.class);
        target.mLlActivityDesc = Utils.findRequiredViewAsType(source, R.id.ll_activity_desc, "field 'mLlActivityDesc'", LinearLayout.class);
        target.mTvActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'mTvActivityDesc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewIvBack = view;
        // The listener captures target, so the view keeps the activity reachable until unbind
        // detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_apply, "method 'clickApply'");
        this.viewLlApply = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickApply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewOrderFuhaoActivity target = this.target;
        // Stops a second unbind, which would otherwise fail on the views already nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvNumber = null;
        target.mTvCity = null;
        target.mRvTariff = null;
        target.mLlUnitedTariff = null;
        target.mRvUnitedTariff = null;
        target.mTvApplyDesc = null;
        target.mLlActivityDesc = null;
        target.mTvActivityDesc = null;
        // Detaching the listeners drops each view's reference to the activity, held through the
        // captured target.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewLlApply.setOnClickListener(null);
        this.viewLlApply = null;
    }
}
