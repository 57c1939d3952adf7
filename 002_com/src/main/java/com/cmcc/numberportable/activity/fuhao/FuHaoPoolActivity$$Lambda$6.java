/*
 * Click listener that sends the captured activity and the clicked view to
 * FuhaoPoolActivity._lambda$bindCityList$5. NBSEventTraceEngine enter and exit calls wrap the
 * forwarded call so the click is recorded.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuHaoPoolActivity$$Lambda$6 implements View.OnClickListener {
    private final FuhaoPoolActivity arg$1;

    private FuHaoPoolActivity$$Lambda$6(FuhaoPoolActivity fuHaoPoolActivity) {
        this.arg$1 = fuHaoPoolActivity;
    }

    public static View.OnClickListener lambdaFactory$(FuhaoPoolActivity fuHaoPoolActivity) {
        return new FuHaoPoolActivity$$Lambda$6(fuHaoPoolActivity);
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        FuhaoPoolActivity._lambda$bindCityList$5(this.arg$1, view);
        // Reached only if the forwarded call returns normally; an exception thrown there skips
        // this exit call.
        NBSEventTraceEngine.onClickEventExit();
    }
}
