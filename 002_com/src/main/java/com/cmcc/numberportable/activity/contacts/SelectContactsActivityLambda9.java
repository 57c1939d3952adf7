/*
 * ObservableOnSubscribe that captures only a keyword string, not the activity, and passes it with
 * the emitter to a static handler on each subscription.
 */
package com.cmcc.numberportable.activity.contacts;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SelectContactsActivityLambda9 implements ObservableOnSubscribe {
    /**
     * Set once at construction, so every subscription uses the same keyword.
     */
    private final String keyword;

    private SelectContactsActivityLambda9(String str) {
        this.keyword = str;
    }

    public static ObservableOnSubscribe lambdaFactory$(String str) {
        return new SelectContactsActivityLambda9(str);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        SelectContactsActivity._lambda$searchContacts$8(this.keyword, emitter);
    }
}
