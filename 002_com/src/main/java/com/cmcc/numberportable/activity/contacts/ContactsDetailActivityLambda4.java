/*
 * Click listener that captures an OptionPopupWindow rather than an activity. It passes that
 * window, with the clicked view, to ContactsDetailActivity's static _lambda$clickMore$3.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsDetailActivityLambda4 implements View.OnClickListener {
    /**
     * This is the listener's only state. The window given to lambdaFactory$ is stored as it is and
     * handed to the handler on every click.
     */
    private final OptionPopupWindow popupWindow;

    private ContactsDetailActivityLambda4(OptionPopupWindow optionPopupWindow) {
        this.popupWindow = optionPopupWindow;
    }

    public static View.OnClickListener lambdaFactory$(OptionPopupWindow optionPopupWindow) {
        return new ContactsDetailActivityLambda4(optionPopupWindow);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handler, so the NBSEventTraceEngine pair surrounds
        // only that delegated call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ContactsDetailActivity._lambda$clickMore$3(this.popupWindow, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
