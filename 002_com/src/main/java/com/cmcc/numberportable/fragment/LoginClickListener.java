/*
 * Dismisses the handler's current dialog when clicked and then starts LoginActivity from the
 * stored context.
 */
package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.activity.LoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginClickListener implements View.OnClickListener {
    private final ViceNumberHandler handler;
    /**
     * This is a strong reference to the context, unlike the handler's weak one, and it lasts as
     * long as the listener.
     */
    private final Context context;

    private LoginClickListener(ViceNumberHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public static View.OnClickListener create(ViceNumberHandler handler, Context context) {
        return new LoginClickListener(handler, context);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Dismissal happens before the launch and reads the handler's dialogFactory at click time,
        // which is the factory handleMessage set when it built the dialog.
        handler.dialogFactory.dismissDialog();
        context.startActivity(new Intent(context, LoginActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
