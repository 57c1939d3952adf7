/*
 * Supplies an ObservableOnSubscribe that, on each subscription, calls
 * SmsDetailActivity._lambda$saveDraft$9 with the activity, the number and content fixed at
 * creation, and that subscriber's emitter.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SmsDetailActivityLambda10 implements ObservableOnSubscribe {
    private final SmsDetailActivity activity;
    private final String number;
    /**
     * number and content are captured once in lambdaFactory$, so later changes on the activity do
     * not alter what a subscription passes.
     */
    private final String content;

    private SmsDetailActivityLambda10(SmsDetailActivity activity, String number, String content) {
        this.activity = activity;
        this.number = number;
        this.content = content;
    }

    public static ObservableOnSubscribe lambdaFactory$(SmsDetailActivity activity, String number, String content) {
        return new SmsDetailActivityLambda10(activity, number, content);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // What the subscriber receives, and whether it completes or errors, is decided only by
        // what the static method does with emitter.
        SmsDetailActivity._lambda$saveDraft$9(activity, number, content, emitter);
    }
}
