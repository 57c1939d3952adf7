/*
 * Item-click listener for an AdapterView that forwards each click, together with a ContactsInfo
 * captured at creation, to NewSmsActivity._lambda$null$1. The contact therefore stays the same for
 * the listener's whole lifetime, whichever row is clicked.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class NewSmsActivityLambda17 implements AdapterView.OnItemClickListener {
    private final NewSmsActivity activity;
    /**
     * The captured contact is passed on every click, alongside the adapter view, the clicked view,
     * position i and id j.
     */
    private final ContactsInfo contactsInfo;

    private NewSmsActivityLambda17(NewSmsActivity newSmsActivity, ContactsInfo contactsInfo) {
        this.activity = newSmsActivity;
        this.contactsInfo = contactsInfo;
    }

    public static AdapterView.OnItemClickListener create(NewSmsActivity newSmsActivity, ContactsInfo contactsInfo) {
        return new NewSmsActivityLambda17(newSmsActivity, contactsInfo);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // onItemClickEnter receives the same view and position that the handler gets, and
        // onItemClickExit follows only after the handler returns normally.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        NewSmsActivity._lambda$null$1(this.activity, this.contactsInfo, adapterView, view, i, j);
        NBSEventTraceEngine.onItemClickExit();
    }
}
