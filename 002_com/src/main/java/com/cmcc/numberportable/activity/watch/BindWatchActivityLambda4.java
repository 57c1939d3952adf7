/*
 * Wraps a call to dismissDialogGuide on the captured BindWatchActivity as a Runnable; every
 * factory call returns a new instance.
 */
package com.cmcc.numberportable.activity.watch;

final class BindWatchActivityLambda4 implements Runnable {
  private final BindWatchActivity activity;

  private BindWatchActivityLambda4(BindWatchActivity activity) {
    this.activity = activity;
  }

  public static Runnable lambdaFactory$(BindWatchActivity activity) {
    return new BindWatchActivityLambda4(activity);
  }

  @Override
  public void run() {
    activity.dismissDialogGuide();
  }
}
