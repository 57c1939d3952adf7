/*
 * Second click listener for the delete flow: each click is passed with the wrapped activity to a
 * different static handler on SelectContactsActivity, bracketed by trace-engine calls that record
 * the click.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SelectContactsActivityLambda6 implements View.OnClickListener {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda6(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static View.OnClickListener lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda6(selectContactsActivity);
    }

    @Override
    public void onClick(View view) {
        // The enter call receives both the clicked view and this listener, and the matching exit
        // call follows the handler.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        SelectContactsActivity._lambda$clickDelete$5(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
