/*
 * Click listener for SelectWatchActivity that forwards the clicked view and the captured activity
 * to the static handler _lambda$showHintDialog$3.
 */
package com.cmcc.numberportable.activity.watch;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SelectWatchActivityLambda5 implements View.OnClickListener {
  private final SelectWatchActivity activity;

  private SelectWatchActivityLambda5(SelectWatchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener lambdaFactory$(SelectWatchActivity activity) {
    return new SelectWatchActivityLambda5(activity);
  }

  @Override
  public void onClick(View view) {
    // The tracing engine's enter and exit calls surround the handler so the click is recorded
    // around its handling.
    NBSEventTraceEngine.onClickEventEnter(view,this);

    SelectWatchActivity._lambda$showHintDialog$3(activity, view);

    NBSEventTraceEngine.onClickEventExit();
  }
}
