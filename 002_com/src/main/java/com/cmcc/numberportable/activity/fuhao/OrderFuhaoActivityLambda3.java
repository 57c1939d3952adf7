/*
 * Turns a view click into a call of OrderFuhaoActivity.onBindTariffListClick with the captured
 * activity and the clicked view.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class OrderFuhaoActivityLambda3 implements View.OnClickListener {
    private final OrderFuhaoActivity activity;

    private OrderFuhaoActivityLambda3(OrderFuhaoActivity orderFuhaoActivity) {
        this.activity = orderFuhaoActivity;
    }

    public static View.OnClickListener create(OrderFuhaoActivity orderFuhaoActivity) {
        return new OrderFuhaoActivityLambda3(orderFuhaoActivity);
    }

    @Override
    public void onClick(View view) {
        // The enter hook runs before the handler and the exit hook after it; with no finally
        // block, an exception thrown by the handler skips onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        OrderFuhaoActivity.onBindTariffListClick(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
