/*
 * Checked-change listener that forwards the button and its new checked state to
 * OrderFuHaoActivity._lambda$initView$0, together with the captured activity.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.CompoundButton;

final class OrderFuHaoActivity$$Lambda$1 implements CompoundButton.OnCheckedChangeListener {
    private final OrderFuHaoActivity arg$1;

    private OrderFuHaoActivity$$Lambda$1(OrderFuHaoActivity orderFuHaoActivity) {
        this.arg$1 = orderFuHaoActivity;
    }

    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(OrderFuHaoActivity orderFuHaoActivity) {
        return new OrderFuHaoActivity$$Lambda$1(orderFuHaoActivity);
    }

    /**
     * z is the state after the change, so it is true when the button has just become checked and
     * false when it has just been cleared.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OrderFuHaoActivity._lambda$initView$0(this.arg$1, compoundButton, z);
    }
}
