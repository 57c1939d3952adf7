/*
 * Forwards items from an RxJava stream to SelectWatchActivity's static handler
 * _lambda$initEvent$1, with the activity captured at creation.
 */
package com.cmcc.numberportable.activity.watch;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class SelectWatchActivityLambda2 implements Consumer {
  private final SelectWatchActivity activity;

  private SelectWatchActivityLambda2(SelectWatchActivity activity) {
    this.activity = activity;
  }

  public static Consumer lambdaFactory$(SelectWatchActivity activity) {
    return new SelectWatchActivityLambda2(activity);
  }

  @Override
  public void accept(Object object) throws Exception {
    SelectWatchActivity._lambda$initEvent$1(activity, (TagEvent) object);
  }
}
