/*
 * Forwards each view click to the static MainContactsFragment.initClick, passing the popup window
 * captured at creation and the clicked view, with NBSEventTraceEngine enter and exit calls around
 * the forwarded call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsClickListener implements View.OnClickListener {
    private final OptionPopupWindow listView;

    private ContactsClickListener(OptionPopupWindow listView) {
        this.listView = listView;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(OptionPopupWindow listView) {
        return new ContactsClickListener(listView);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MainContactsFragment.initClick(listView, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
