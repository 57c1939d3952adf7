/*
 * Listens for item clicks in an OptionPopupWindow list. It forwards the fragment, the popup, and
 * the parent, view, position and id of each click to MainCallLogFragment.onOptionItemClick.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ComponentItemClickListener implements AdapterView.OnItemClickListener {
    private final MainCallLogFragment fragment;
    private final OptionPopupWindow component;

    private ComponentItemClickListener(MainCallLogFragment fragment, OptionPopupWindow component) {
        this.fragment = fragment;
        this.component = component;
    }

    /**
     * Each call builds a listener tied to one fragment and one popup.
     */
    public static AdapterView.OnItemClickListener create(MainCallLogFragment fragment, OptionPopupWindow component) {
        return new ComponentItemClickListener(fragment, component);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Item clicks use the trace engine's item-click enter and exit pair, which also takes the
        // position, instead of the click pair.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MainCallLogFragment.onOptionItemClick(this.fragment, this.component, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
