/*
 * Forwards each click on a view to MainCallLogFragment.onCallLogClick, together with the fragment
 * captured by create. The trace engine's enter and exit calls wrap the forwarded call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CallLogClickListener implements View.OnClickListener {
    private final MainCallLogFragment fragment;

    private CallLogClickListener(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainCallLogFragment fragment) {
        return new CallLogClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Enter comes first and exit last, so the trace covers all of the forwarded handling.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MainCallLogFragment.onCallLogClick(this.fragment, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
