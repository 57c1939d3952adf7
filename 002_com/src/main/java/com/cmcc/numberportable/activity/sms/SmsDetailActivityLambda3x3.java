/*
 * Item-click listener that keeps a SmsDetailActivityClosure3 and an email captured at creation,
 * forwarding every item click to the static SmsDetailActivityClosure3._lambda$onEmailClick$2
 * together with parent, view, position and id.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x3 implements AdapterView.OnItemClickListener {
    private final SmsDetailActivityClosure3 owner;
    /**
     * Fixed for the life of the listener; every row click passes this same email.
     */
    private final String email;

    private SmsDetailActivityLambda3x3(SmsDetailActivityClosure3 owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SmsDetailActivityClosure3 owner, String email) {
        return new SmsDetailActivityLambda3x3(owner, email);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Runs between the item-click trace enter and exit, with all callback values forwarded as
        // received.
        SmsDetailActivityClosure3._lambda$onEmailClick$2(owner, email, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
