/*
 * Observable source for a contact search. Each subscription passes the captured keyword and the
 * emitter to the static NewSmsActivity._lambda$searchContacts$15, which needs no activity
 * instance.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class NewSmsActivityLambda16 implements ObservableOnSubscribe {
    /**
     * The keyword is captured once at creation and reused on every subscription.
     */
    private final String keyword;

    private NewSmsActivityLambda16(String str) {
        this.keyword = str;
    }

    public static ObservableOnSubscribe create(String str) {
        return new NewSmsActivityLambda16(str);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(ObservableEmitter xVar) throws Exception {
        NewSmsActivity._lambda$searchContacts$15(this.keyword, xVar);
    }
}
