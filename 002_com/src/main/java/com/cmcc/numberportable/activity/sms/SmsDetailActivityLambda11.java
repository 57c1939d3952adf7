/*
 * Supplies an ObservableOnSubscribe that, per subscription, forwards the activity, the captured
 * smsId and the emitter to SmsDetailActivity._lambda$deleteSms$10.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SmsDetailActivityLambda11 implements ObservableOnSubscribe {
    private final SmsDetailActivity activity;
    private final String smsId;

    private SmsDetailActivityLambda11(SmsDetailActivity activity, String smsId) {
        this.activity = activity;
        this.smsId = smsId;
    }

    /**
     * Each call builds a new instance; subscribing twice to one Observable reuses this instance
     * and its smsId.
     */
    public static ObservableOnSubscribe lambdaFactory$(SmsDetailActivity activity, String smsId) {
        return new SmsDetailActivityLambda11(activity, smsId);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // Runs on whichever thread the subscription happens on.
        SmsDetailActivity._lambda$deleteSms$10(activity, smsId, emitter);
    }
}
