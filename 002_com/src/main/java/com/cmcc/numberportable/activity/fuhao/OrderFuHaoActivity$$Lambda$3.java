/*
 * Click listener that forwards the captured activity and the clicked view to
 * OrderFuHaoActivity._lambda$bindTariffList$2. It is wrapped in NBSEventTraceEngine enter and exit
 * calls so the click is traced.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class OrderFuHaoActivity$$Lambda$3 implements View.OnClickListener {
    private final OrderFuHaoActivity arg$1;

    private OrderFuHaoActivity$$Lambda$3(OrderFuHaoActivity orderFuHaoActivity) {
        this.arg$1 = orderFuHaoActivity;
    }

    public static View.OnClickListener lambdaFactory$(OrderFuHaoActivity orderFuHaoActivity) {
        return new OrderFuHaoActivity$$Lambda$3(orderFuHaoActivity);
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        OrderFuHaoActivity._lambda$bindTariffList$2(this.arg$1, view);
        // The exit call sits outside any finally block, so it runs only when the forwarded call
        // returns without throwing.
        NBSEventTraceEngine.onClickEventExit();
    }
}
