/*
 * Click listener that hands each click to a static handler on SelectContactsActivity, wrapped in
 * trace-engine enter and exit calls so the click is recorded by the NetworkBench agent.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SelectContactsActivityLambda5 implements View.OnClickListener {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda5(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static View.OnClickListener lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda5(selectContactsActivity);
    }

    @Override
    public void onClick(View view) {
        // Enter runs before the handler and exit after it, so the traced span covers the handler's
        // work.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        SelectContactsActivity._lambda$clickDelete$4(this.activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
