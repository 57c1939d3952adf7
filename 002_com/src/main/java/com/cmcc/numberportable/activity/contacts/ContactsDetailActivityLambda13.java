/*
 * Click listener whose only job is to call ContactsDetailActivity's static _lambda$null$7 with the
 * captured activity and the clicked view.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsDetailActivityLambda13 implements View.OnClickListener {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda13(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static View.OnClickListener lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda13(contactsDetailActivity);
    }

    @Override
    public void onClick(View view) {
        // The handler runs between the NBSEventTraceEngine enter and exit calls. Moving it outside
        // this pair would leave the pair surrounding nothing.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ContactsDetailActivity._lambda$null$7(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
