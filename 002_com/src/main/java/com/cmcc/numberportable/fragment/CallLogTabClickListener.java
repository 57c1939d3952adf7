/*
 * Forwards each click to the static MainCallLogFragment$4.onTabClick, passing the captured
 * instance and the clicked view. The trace engine's enter and exit calls wrap that call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CallLogTabClickListener implements View.OnClickListener {
    /**
     * Despite its name, this field holds a MainCallLogFragment$4 instance, not a
     * MainCallLogFragment.
     */
    private final MainCallLogFragment$4 fragment;

    private CallLogTabClickListener(MainCallLogFragment$4 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainCallLogFragment$4 fragment) {
        return new CallLogTabClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MainCallLogFragment$4.onTabClick(this.fragment, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
