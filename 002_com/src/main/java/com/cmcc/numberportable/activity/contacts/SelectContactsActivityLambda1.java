/*
 * Adapts the contacts adapter's item-click callback to the select-contacts activity: the factory
 * wraps one activity, and each clicked ContactsInfo is passed, with that activity first, to a
 * static handler on SelectContactsActivity.
 */
package com.cmcc.numberportable.activity.contacts;

import com.cmcc.numberportable.adapter.SelectContactsAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;

final class SelectContactsActivityLambda1 implements SelectContactsAdapter.OnItemClickListener {
    /**
     * Held as a plain strong reference for as long as the adapter keeps this listener.
     */
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda1(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static SelectContactsAdapter.OnItemClickListener lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda1(selectContactsActivity);
    }

    @Override
    public void onItemClick(ContactsInfo contactsInfo) {
        SelectContactsActivity._lambda$initView$0(this.activity, contactsInfo);
    }
}
