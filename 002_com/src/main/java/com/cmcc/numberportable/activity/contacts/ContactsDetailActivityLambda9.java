/*
 * RxJava ObservableOnSubscribe that passes the emitter and the captured activity to the static
 * _lambda$deleteCallLog$12. The emissions and the completion of the Observable come from that
 * method.
 */
package com.cmcc.numberportable.activity.contacts;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ContactsDetailActivityLambda9 implements ObservableOnSubscribe {
    private final ContactsDetailActivity activity;

    private ContactsDetailActivityLambda9(ContactsDetailActivity contactsDetailActivity) {
        this.activity = contactsDetailActivity;
    }

    public static ObservableOnSubscribe lambdaFactory$(ContactsDetailActivity contactsDetailActivity) {
        return new ContactsDetailActivityLambda9(contactsDetailActivity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // This runs again for every subscriber, so subscribing twice repeats the activity's work
        // twice.
        ContactsDetailActivity._lambda$deleteCallLog$12(this.activity, emitter);
    }
}
