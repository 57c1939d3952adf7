/*
 * Click listener that hands the clicked view and the captured SelectWatchActivity to the
 * activity's static handler _lambda$showHintDialog$4.
 */
package com.cmcc.numberportable.activity.watch;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SelectWatchActivityLambda6 implements View.OnClickListener {
  private final SelectWatchActivity activity;

  private SelectWatchActivityLambda6(SelectWatchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener lambdaFactory$(SelectWatchActivity activity) {
    return new SelectWatchActivityLambda6(activity);
  }

  @Override
  public void onClick(View view) {
    // The enter call before the handler and the exit call after it let the tracing engine record
    // this click around its handling.
    NBSEventTraceEngine.onClickEventEnter(view,this);

    SelectWatchActivity._lambda$showHintDialog$4(activity, view);

    NBSEventTraceEngine.onClickEventExit();
  }
}
