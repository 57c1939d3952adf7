/*
 * Click handler for one alarm-message row. It keeps the adapter, a label string, the row's
 * AlarmInfo and its holder, all fixed when it is built. Each click passes those four values and
 * the clicked view to AlarmMessageTimingAdapter.access$3100, between NBSEventTraceEngine enter and
 * exit calls. Because the fields are final, a holder rebound to another alarm needs a new
 * listener.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class AlarmMessageClickListener implements View.OnClickListener {
    private final AlarmMessageTimingAdapter adapter;
    private final String label;
    private final AlarmInfo info;
    private final AlarmMessageTimingAdapter.AlarmMessageHolder holder;

    private AlarmMessageClickListener(AlarmMessageTimingAdapter adapter, String label, AlarmInfo info,
                                      AlarmMessageTimingAdapter.AlarmMessageHolder holder) {
        this.adapter = adapter;
        this.label = label;
        this.info = info;
        this.holder = holder;
    }

    /**
     * Callers use this factory, not the private constructor; each call returns a new instance and
     * none is cached.
     */
    public static View.OnClickListener create(AlarmMessageTimingAdapter adapter, String label, AlarmInfo info,
                                       AlarmMessageTimingAdapter.AlarmMessageHolder holder) {
        return new AlarmMessageClickListener(adapter, label, info, holder);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AlarmMessageTimingAdapter.access$3100(adapter, label, info, holder, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
