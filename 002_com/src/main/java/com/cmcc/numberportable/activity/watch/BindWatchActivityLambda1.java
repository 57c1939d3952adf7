/*
 * Forwards each item from an RxJava stream to BindWatchActivity's static handler
 * _lambda$initEvent$0, together with the activity captured at creation.
 */
package com.cmcc.numberportable.activity.watch;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class BindWatchActivityLambda1 implements Consumer {
  private final BindWatchActivity activity;

  private BindWatchActivityLambda1(BindWatchActivity activity) {
    this.activity = activity;
  }

  public static Consumer lambdaFactory$(BindWatchActivity activity) {
    return new BindWatchActivityLambda1(activity);
  }

  @Override
  public void accept(Object object) throws Exception {
    BindWatchActivity._lambda$initEvent$0(activity, (TagEvent) object);
  }
}
