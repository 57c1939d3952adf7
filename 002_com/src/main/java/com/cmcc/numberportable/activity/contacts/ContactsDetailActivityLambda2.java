/*
 * Long-click listener that passes the view and the captured activity to the static
 * _lambda$initView$1 and returns that method's boolean unchanged.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.View;

final class ContactsDetailActivityLambda2 implements View.OnLongClickListener {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda2(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static View.OnLongClickListener lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda2(contactsDetailActivity);
    }

    @Override
    public boolean onLongClick(View view) {
        // Android reads this value as whether the long click was consumed, so that decision rests
        // entirely on the activity's method.
        return ContactsDetailActivity._lambda$initView$1(this.activity, view);
    }
}
