/*
 * Supplies an ObservableOnSubscribe that, each time it is subscribed, calls
 * SmsDetailActivity._lambda$loadSms$4 with the captured activity and that subscriber's emitter.
 */
package com.cmcc.numberportable.activity.sms;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SmsDetailActivityLambda5 implements ObservableOnSubscribe {
    private final SmsDetailActivity activity;

    private SmsDetailActivityLambda5(SmsDetailActivity activity) {
        this.activity = activity;
    }

    public static ObservableOnSubscribe lambdaFactory$(SmsDetailActivity activity) {
        return new SmsDetailActivityLambda5(activity);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // Emissions and termination depend only on how the static method drives emitter, on the
        // thread the subscription runs.
        SmsDetailActivity._lambda$loadSms$4(activity, emitter);
    }
}
