/*
 * Click listener that passes the clicked view and the captured BindWatchActivity to the static
 * handler _lambda$showHintDialog$2.
 */
package com.cmcc.numberportable.activity.watch;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BindWatchActivityLambda8 implements View.OnClickListener {
  private final BindWatchActivity activity;

  private BindWatchActivityLambda8(BindWatchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener lambdaFactory$(BindWatchActivity activity) {
    return new BindWatchActivityLambda8(activity);
  }

  @Override
  public void onClick(View view) {
    // The enter and exit calls to the tracing engine bracket the handler, so the click is recorded
    // around its handling.
    NBSEventTraceEngine.onClickEventEnter(view,this);

    BindWatchActivity._lambda$showHintDialog$2(activity, view);

    NBSEventTraceEngine.onClickEventExit();
  }
}
