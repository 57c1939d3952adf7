/*
 * Item click listener that hands the captured activity and list, plus the adapter view, row view,
 * position and id of the click, to FuhaoPoolActivity._lambda$bindProvinceList$3. The call sits
 * between NBSEventTraceEngine item-click enter and exit calls.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
final class FuHaoPoolActivity$$Lambda$4 implements AdapterView.OnItemClickListener {
    private final FuhaoPoolActivity arg$1;
    /**
     * Stores the list reference given to the factory, not a copy. If the activity later builds a
     * different list, a new listener must be made for clicks to see it.
     */
    private final List arg$2;

    private FuHaoPoolActivity$$Lambda$4(FuhaoPoolActivity fuHaoPoolActivity, List list) {
        this.arg$1 = fuHaoPoolActivity;
        this.arg$2 = list;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(FuhaoPoolActivity fuHaoPoolActivity, List list) {
        return new FuHaoPoolActivity$$Lambda$4(fuHaoPoolActivity, list);
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        FuhaoPoolActivity._lambda$bindProvinceList$3(this.arg$1, this.arg$2, adapterView, view, i, j);
        NBSEventTraceEngine.onItemClickExit();
    }
}
