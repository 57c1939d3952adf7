/*
 * Adapts CallLogDetailAdapter.OnItemClickListener2 for ContactsDetailActivity. Each item click
 * passes its string, together with the captured activity, to the static _lambda$initView$0.
 */
package com.cmcc.numberportable.activity.contacts;

import com.cmcc.numberportable.adapter.CallLogDetailAdapter;

final class ContactsDetailActivityLambda1 implements CallLogDetailAdapter.OnItemClickListener2 {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda1(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    /**
     * Builds a new listener on every call. The private constructor makes this the only way to
     * create one, and the activity passed in becomes the target of every later click.
     */
    public static CallLogDetailAdapter.OnItemClickListener2 lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda1(contactsDetailActivity);
    }

    @Override
    public void onItemClick(String str) {
        ContactsDetailActivity._lambda$initView$0(this.activity, str);
    }
}
