/*
 * Click listener that passes each click to the static _lambda$null$4 of ContactsDetailActivity,
 * along with the captured activity and the clicked view.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsDetailActivityLambda10 implements View.OnClickListener {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda10(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static View.OnClickListener lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda10(contactsDetailActivity);
    }

    @Override
    public void onClick(View view) {
        // The enter call runs before the handler and the exit call after it, so this
        // NBSEventTraceEngine pair surrounds the whole handler and must stay around it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ContactsDetailActivity._lambda$null$4(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
