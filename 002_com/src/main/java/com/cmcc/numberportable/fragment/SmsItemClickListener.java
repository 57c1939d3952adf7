/*
 * Routes item clicks from an option popup's list to MainSmsFragment.onSmsItemClick. It passes
 * along the captured fragment and popup together with the clicked view, position and id.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsItemClickListener implements AdapterView.OnItemClickListener {

    private final MainSmsFragment fragment;
    private final OptionPopupWindow adapter;

    private SmsItemClickListener(MainSmsFragment fragment, OptionPopupWindow adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static AdapterView.OnItemClickListener create(MainSmsFragment fragment, OptionPopupWindow adapter) {
        return new SmsItemClickListener(fragment, adapter);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The trace enter and exit calls wrap the forward so the monitoring agent records the
        // click. The exit call is reached only if the fragment method returns without throwing.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        MainSmsFragment.onSmsItemClick(fragment, adapter, adapterView, view, i, l);
        NBSEventTraceEngine.onItemClickExit();
    }
}
