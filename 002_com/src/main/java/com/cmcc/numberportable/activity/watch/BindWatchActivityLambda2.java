/*
 * Runnable that calls BindWatchActivity's static _lambda$processData$1 with the activity and two
 * strings captured at creation. A delayed or posted run therefore sees the values from creation
 * time.
 */
package com.cmcc.numberportable.activity.watch;

final class BindWatchActivityLambda2 implements Runnable {
  private final BindWatchActivity activity;

  private final String first;

  private final String second;

  private BindWatchActivityLambda2(BindWatchActivity activity, String first, String second) {
    this.activity = activity;
    this.first = first;
    this.second = second;
  }

  public static Runnable lambdaFactory$(BindWatchActivity activity, String first, String second) {
    return new BindWatchActivityLambda2(activity, first, second);
  }

  @Override
  public void run() {
    BindWatchActivity._lambda$processData$1(activity, first, second);
  }
}
