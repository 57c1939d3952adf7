/*
 * Popup dismiss listener that calls OrderFuHaoActivity._lambda$clickPackage$1 with the captured
 * activity whenever the popup closes.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.PopupWindow;

final class OrderFuHaoActivity$$Lambda$2 implements PopupWindow.OnDismissListener {
    private final OrderFuHaoActivity arg$1;

    private OrderFuHaoActivity$$Lambda$2(OrderFuHaoActivity orderFuHaoActivity) {
        this.arg$1 = orderFuHaoActivity;
    }

    /**
     * Each call creates a new listener bound to the given activity.
     */
    public static PopupWindow.OnDismissListener lambdaFactory$(OrderFuHaoActivity orderFuHaoActivity) {
        return new OrderFuHaoActivity$$Lambda$2(orderFuHaoActivity);
    }

    public void onDismiss() {
        OrderFuHaoActivity._lambda$clickPackage$1(this.arg$1);
    }
}
