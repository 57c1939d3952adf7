/*
 * Forwards a PopupWindow dismissal to OrderFuhaoActivity.onClickPackageDismiss, passing the
 * activity given to create.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.PopupWindow;

final class OrderFuhaoActivityLambda2 implements PopupWindow.OnDismissListener {
    /**
     * A strong reference, so the activity stays reachable for as long as the popup holds this
     * listener.
     */
    private final OrderFuhaoActivity activity;

    private OrderFuhaoActivityLambda2(OrderFuhaoActivity orderFuhaoActivity) {
        this.activity = orderFuhaoActivity;
    }

    public static PopupWindow.OnDismissListener create(OrderFuhaoActivity orderFuhaoActivity) {
        return new OrderFuhaoActivityLambda2(orderFuhaoActivity);
    }

    @Override
    public void onDismiss() {
        OrderFuhaoActivity.onClickPackageDismiss(this.activity);
    }
}
