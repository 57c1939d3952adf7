/*
 * Focus listener that passes every focus change, with the view and whether it gained or lost
 * focus, to NewSmsActivity._lambda$initView$0 for the captured activity.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

final class NewSmsActivityLambda2 implements View.OnFocusChangeListener {
    private final NewSmsActivity activity;

    private NewSmsActivityLambda2(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    public static View.OnFocusChangeListener create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda2(newSmsActivity);
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        // Both cases are forwarded: hasFocus is true when the view gains focus and false when it
        // loses it.
        NewSmsActivity._lambda$initView$0(this.activity, view, hasFocus);
    }
}
