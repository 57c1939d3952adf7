/*
 * Delivers items from an RxJava stream to SmsReceiverActivity's static handler
 * _lambda$initEvent$1, passing along the activity captured at creation.
 */
package com.cmcc.numberportable.activity.sms;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class SmsReceiverActivityLambda2 implements Consumer {
  private final SmsReceiverActivity activity;

  private SmsReceiverActivityLambda2(SmsReceiverActivity activity) {
    this.activity = activity;
  }

  public static Consumer lambdaFactory$(SmsReceiverActivity activity) {
    return new SmsReceiverActivityLambda2(activity);
  }

  @Override
  public void accept(Object object) throws Exception {
    SmsReceiverActivity._lambda$initEvent$1(activity, (TagEvent) object);
  }
}
