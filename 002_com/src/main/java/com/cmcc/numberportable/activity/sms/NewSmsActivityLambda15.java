/*
 * Source for an RxJava Observable. Each subscription runs NewSmsActivity._lambda$saveDraft$14 with
 * the captured activity, the two strings and the emitter, so that method decides what the
 * subscriber receives.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class NewSmsActivityLambda15 implements ObservableOnSubscribe {
    private final NewSmsActivity activity;
    /**
     * Both strings are fixed at creation, so a subscription made later still uses the values
     * passed to create.
     */
    private final String firstText;
    private final String secondText;

    private NewSmsActivityLambda15(NewSmsActivity newSmsActivity, String str, String str2) {
        this.activity = newSmsActivity;
        this.firstText = str;
        this.secondText = str2;
    }

    public static ObservableOnSubscribe create(NewSmsActivity newSmsActivity, String str, String str2) {
        return new NewSmsActivityLambda15(newSmsActivity, str, str2);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(ObservableEmitter xVar) throws Exception {
        NewSmsActivity._lambda$saveDraft$14(this.activity, this.firstText, this.secondText, xVar);
    }
}
