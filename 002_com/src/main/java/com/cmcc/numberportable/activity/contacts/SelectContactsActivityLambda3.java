/*
 * Forwards a view's focus changes to a static handler on SelectContactsActivity, passing the
 * wrapped activity, the view and whether it now has focus.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

final class SelectContactsActivityLambda3 implements View.OnFocusChangeListener {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda3(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static View.OnFocusChangeListener lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda3(selectContactsActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SelectContactsActivity._lambda$initView$2(this.activity, view, hasFocus);
    }
}
