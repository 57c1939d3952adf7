/*
 * Routes an AdapterView item click to OrderFuhaoActivity.onBindTariffListItemClick, adding the
 * activity and the list captured by create to the usual views, position and id.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
final class OrderFuhaoActivityLambda4 implements AdapterView.OnItemClickListener {
    private final OrderFuhaoActivity activity;
    /**
     * A raw List passed on as is: the same instance given to create reaches every item click, so
     * changes made to it later show up in the handler.
     */
    private final List list;

    private OrderFuhaoActivityLambda4(OrderFuhaoActivity orderFuhaoActivity, List list) {
        this.activity = orderFuhaoActivity;
        this.list = list;
    }

    public static AdapterView.OnItemClickListener create(OrderFuhaoActivity orderFuhaoActivity, List list) {
        return new OrderFuhaoActivityLambda4(orderFuhaoActivity, list);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Enter and exit hooks bracket the handler; an exception from it skips onItemClickExit.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        OrderFuhaoActivity.onBindTariffListItemClick(this.activity, this.list, adapterView, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
