/*
 * Passes an OptionPopupWindow and the clicked view to the static
 * MainCallLogFragment.onOptionClick, with the trace engine's enter and exit calls around it.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ComponentClickListener implements View.OnClickListener {
    private final OptionPopupWindow component;

    private ComponentClickListener(OptionPopupWindow component) {
        this.component = component;
    }

    public static View.OnClickListener create(OptionPopupWindow component) {
        return new ComponentClickListener(component);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // No fragment is captured here, so the popup is the only state passed along with the view.
        MainCallLogFragment.onOptionClick(component, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
