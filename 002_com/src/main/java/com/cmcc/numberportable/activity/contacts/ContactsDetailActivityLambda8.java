/*
 * RxJava ObservableOnSubscribe whose subscribe step hands the emitter to the static
 * _lambda$queryCallLog$11 with the captured activity. That method decides what the Observable
 * emits and when it ends.
 */
package com.cmcc.numberportable.activity.contacts;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ContactsDetailActivityLambda8 implements ObservableOnSubscribe {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda8(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static ObservableOnSubscribe lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda8(contactsDetailActivity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // This runs once for each new subscriber, so every subscription repeats the activity's
        // work.
        ContactsDetailActivity._lambda$queryCallLog$11(this.activity, emitter);
    }
}
