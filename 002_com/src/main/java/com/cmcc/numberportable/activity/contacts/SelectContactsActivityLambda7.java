/*
 * Supplies the subscribe step of an RxJava Observable: every subscription passes its emitter,
 * together with the wrapped activity, to a static handler on SelectContactsActivity.
 */
package com.cmcc.numberportable.activity.contacts;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SelectContactsActivityLambda7 implements ObservableOnSubscribe {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda7(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static ObservableOnSubscribe lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda7(selectContactsActivity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // An exception thrown by the handler leaves subscribe through its declared throws clause
        // and reaches RxJava.
        SelectContactsActivity._lambda$loadContacts$6(this.activity, emitter);
    }
}
