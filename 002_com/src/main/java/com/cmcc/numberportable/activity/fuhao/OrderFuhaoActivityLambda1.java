/*
 * Adapts a CompoundButton check change to OrderFuhaoActivity: each event, with the button and its
 * new checked state, goes to the activity's static onInitViewCheckedChanged, together with the
 * activity captured by create.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.CompoundButton;

final class OrderFuhaoActivityLambda1 implements CompoundButton.OnCheckedChangeListener {
    private final OrderFuhaoActivity activity;

    private OrderFuhaoActivityLambda1(OrderFuhaoActivity orderFuhaoActivity) {
        this.activity = orderFuhaoActivity;
    }

    public static CompoundButton.OnCheckedChangeListener create(OrderFuhaoActivity orderFuhaoActivity) {
        return new OrderFuhaoActivityLambda1(orderFuhaoActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        OrderFuhaoActivity.onInitViewCheckedChanged(this.activity, compoundButton, isChecked);
    }
}
