/*
 * Runnable that, each time it runs, calls dismissDialogGuide on the BindWatchActivity captured
 * when the factory created it.
 */
package com.cmcc.numberportable.activity.watch;

final class BindWatchActivityLambda3 implements Runnable {
  private final BindWatchActivity activity;

  private BindWatchActivityLambda3(BindWatchActivity activity) {
    this.activity = activity;
  }

  public static Runnable lambdaFactory$(BindWatchActivity activity) {
    return new BindWatchActivityLambda3(activity);
  }

  @Override
  public void run() {
    activity.dismissDialogGuide();
  }
}
