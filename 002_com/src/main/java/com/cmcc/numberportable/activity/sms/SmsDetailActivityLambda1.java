/*
 * Adapts SmsDetailActivity to an RxJava Consumer: every item given to accept is passed, together
 * with the activity captured at creation, to the static SmsDetailActivity._lambda$initEvent$0.
 */
package com.cmcc.numberportable.activity.sms;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class SmsDetailActivityLambda1 implements Consumer {
    private final SmsDetailActivity activity;

    private SmsDetailActivityLambda1(SmsDetailActivity activity) {
        this.activity = activity;
    }

    public static Consumer lambdaFactory$(SmsDetailActivity activity) {
        return new SmsDetailActivityLambda1(activity);
    }

    @Override
    public void accept(final Object o) throws Exception {
        // The cast assumes the upstream emits only TagEvent objects; any other type throws
        // ClassCastException before the activity is reached.
        SmsDetailActivity._lambda$initEvent$0(activity, (TagEvent) o);
    }
}
