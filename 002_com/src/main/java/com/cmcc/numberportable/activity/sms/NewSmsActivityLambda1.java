/*
 * Adapts a SelectReceiverAdapter item click into a call to NewSmsActivity.addToReceiver, passing
 * the clicked ContactsInfo through unchanged.
 */
package com.cmcc.numberportable.activity.sms;

import com.cmcc.numberportable.adapter.SelectReceiverAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;

final class NewSmsActivityLambda1 implements SelectReceiverAdapter.ItemClickListener{
    /**
     * The activity is captured when the listener is built, and every click on any item is routed
     * to that same instance.
     */
    private final NewSmsActivity activity;

    private NewSmsActivityLambda1(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    /**
     * Because the constructor is private, this factory is the only way to obtain the listener.
     */
    public static SelectReceiverAdapter.ItemClickListener create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda1(newSmsActivity);
    }

    @Override // com.cmcc.numberportable.adapter.SelectReceiverAdapter.ItemClickListener
    public void onItemClick(ContactsInfo contactsInfo) {
        this.activity.addToReceiver(contactsInfo);
    }
}
