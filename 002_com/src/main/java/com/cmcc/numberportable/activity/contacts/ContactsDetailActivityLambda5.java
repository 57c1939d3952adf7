/*
 * Item-click listener for an AdapterView that forwards every click argument to
 * ContactsDetailActivity's static _lambda$clickMore$8. It adds the captured activity and
 * OptionPopupWindow to those arguments.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsDetailActivityLambda5 implements AdapterView.OnItemClickListener {
    /**
     * Both fields are fixed when lambdaFactory$ creates the listener. They are passed to the
     * handler ahead of the click arguments, activity first and then window.
     */
    private final ContactsDetailActivity activity;
    private final OptionPopupWindow popupWindow;

    private ContactsDetailActivityLambda5(ContactsDetailActivity contactsDetailActivity, OptionPopupWindow optionPopupWindow) {
        this.activity = contactsDetailActivity;
        this.popupWindow = optionPopupWindow;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(ContactsDetailActivity contactsDetailActivity, OptionPopupWindow optionPopupWindow) {
        return new ContactsDetailActivityLambda5(contactsDetailActivity, optionPopupWindow);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The enter call receives the clicked view and the position i. The exit call after the
        // handler closes the pair, so the handler runs wholly inside it.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        ContactsDetailActivity._lambda$clickMore$8(this.activity, this.popupWindow, adapterView, view, i, j);
        NBSEventTraceEngine.onItemClickExit();
    }
}
