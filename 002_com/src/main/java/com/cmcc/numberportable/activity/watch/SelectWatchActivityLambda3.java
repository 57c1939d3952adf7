/*
 * Runnable that calls dismissDialogGuide on the SelectWatchActivity captured by the factory each
 * time it runs; every factory call returns a new instance.
 */
package com.cmcc.numberportable.activity.watch;

final class SelectWatchActivityLambda3 implements Runnable {
  private final SelectWatchActivity activity;

  private SelectWatchActivityLambda3(SelectWatchActivity activity) {
    this.activity = activity;
  }

  public static Runnable lambdaFactory$(SelectWatchActivity activity) {
    return new SelectWatchActivityLambda3(activity);
  }

  @Override
  public void run() {
    activity.dismissDialogGuide();
  }
}
