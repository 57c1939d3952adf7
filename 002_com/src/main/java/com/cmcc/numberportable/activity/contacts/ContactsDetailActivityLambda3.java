/*
 * RxJava Consumer that casts each received item to TagEvent and passes it, with the captured
 * activity, to the static _lambda$initEvent$2.
 */
package com.cmcc.numberportable.activity.contacts;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class ContactsDetailActivityLambda3 implements Consumer {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda3(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static Consumer lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda3(contactsDetailActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for any item that is not a TagEvent. The stream
        // feeding this consumer must therefore emit only TagEvent objects.
        ContactsDetailActivity._lambda$initEvent$2(this.activity, (TagEvent) obj);
    }
}
