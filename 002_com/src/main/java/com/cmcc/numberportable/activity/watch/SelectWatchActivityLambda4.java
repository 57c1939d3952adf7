/*
 * Runnable that calls SelectWatchActivity's static _lambda$processData$2 with the activity and two
 * strings fixed at creation. A later run therefore uses those captured values, not current ones.
 */
package com.cmcc.numberportable.activity.watch;

final class SelectWatchActivityLambda4 implements Runnable {
  private final SelectWatchActivity activity;

  private final String first;

  private final String second;

  private SelectWatchActivityLambda4(SelectWatchActivity activity, String first,
      String second) {
    this.activity = activity;
    this.first = first;
    this.second = second;
  }

  public static Runnable lambdaFactory$(SelectWatchActivity activity, String first, String second) {
    return new SelectWatchActivityLambda4(activity, first, second);
  }

  @Override
  public void run() {
    SelectWatchActivity._lambda$processData$2(activity, first, second);
  }
}
