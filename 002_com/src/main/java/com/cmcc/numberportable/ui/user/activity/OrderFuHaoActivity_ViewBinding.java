/*
 * Binds OrderFuHaoActivity's annotated fields and click handlers to views found under a root view,
 * and undoes that binding. The constructor looks up each required view by id, assigns it to the
 * matching activity field, and attaches debouncing click listeners to the plan selector, confirm
 * button and checkbox layout. It keeps those three clickable views so unbind can detach their
 * listeners later. unbind clears the stored target and every bound field, and a second call throws
 * IllegalStateException.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class OrderFuHaoActivity_ViewBinding implements Unbinder {
    private OrderFuHaoActivity target;

    private View planSelectorView;
    private View confirmOrderView;
    private View checkboxLayoutView;

    /**
     * Uses the window's decor view as the root, so setContentView must already have run or the
     * lookups fail.
     */
    @UiThread
    public OrderFuHaoActivity_ViewBinding(OrderFuHaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderFuHaoActivity_ViewBinding(final OrderFuHaoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is absent or
        // the view has the wrong type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
        target.choosePlan = Utils.findRequiredViewAsType(source, R.id.choose_plan, "field 'choosePlan'", TextView.class);
        // The plan selector is both a field and a click target: it is found once, cast for the
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.plan_selector, "field 'planSelector' and method 'onPlanSelectorClicked'");
        target.planSelector = Utils.castView(view, R.id.plan_selector, "field 'planSelector'", TextView.class);
        planSelectorView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the activity
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlanSelectorClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order, "field 'confirmOrder' and method 'onConfirmOrderClicked'");
        target.confirmOrder = Utils.castView(view, R.id.confirm_order, "field 'confirmOrder'", Button.class);
        confirmOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmOrderClicked();
            }
        });
        target.agreementCheckbox = Utils.findRequiredViewAsType(source, R.id.agreement_checkbox, "field 'agreementCheckbox'", CheckBox.class);
        target.serviceAgreement = Utils.findRequiredViewAsType(source, R.id.service_agreement, "field 'serviceAgreement'", TextView.class);
        target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
        // This layout has no field; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.agreement_checkbox_layout, "method 'onCheckboxLayoutClicked'");
        checkboxLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckboxLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFuHaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the null check and throw.
        this.target = null;

        target.titleBar = null;
        target.number = null;
        target.city = null;
        target.numberLayout = null;
        target.choosePlan = null;
        target.planSelector = null;
        target.confirmOrder = null;
        target.agreementCheckbox = null;
        target.serviceAgreement = null;
        target.agreementLayout = null;

        // Removing the listeners drops their references to the activity held by the views.
        planSelectorView.setOnClickListener(null);
        planSelectorView = null;
        confirmOrderView.setOnClickListener(null);
        confirmOrderView = null;
        checkboxLayoutView.setOnClickListener(null);
        checkboxLayoutView = null;
    }
}
