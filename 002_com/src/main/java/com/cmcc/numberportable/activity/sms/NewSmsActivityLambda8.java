/*
 * Observable source for loading contacts. Each subscription gives the captured activity and the
 * emitter to NewSmsActivity._lambda$loadContacts$7, which controls what is emitted.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class NewSmsActivityLambda8 implements ObservableOnSubscribe {
    private final NewSmsActivity activity;

    private NewSmsActivityLambda8(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    public static ObservableOnSubscribe create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda8(newSmsActivity);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(ObservableEmitter xVar) throws Exception {
        NewSmsActivity._lambda$loadContacts$7(this.activity, xVar);
    }
}
