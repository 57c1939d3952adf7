/*
 * Supplies the subscribe step of another RxJava Observable: on each subscription the emitter and
 * the wrapped activity are passed to a separate static handler on SelectContactsActivity.
 */
package com.cmcc.numberportable.activity.contacts;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SelectContactsActivityLambda8 implements ObservableOnSubscribe {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda8(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static ObservableOnSubscribe lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda8(selectContactsActivity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The activity is passed explicitly because the handler it calls is static.
        SelectContactsActivity._lambda$deleteContacts$7(this.activity, emitter);
    }
}
