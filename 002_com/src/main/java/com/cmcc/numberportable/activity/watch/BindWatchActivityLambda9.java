/*
 * Click listener that forwards the clicked view and the captured BindWatchActivity to the static
 * handler _lambda$showHintDialog$3.
 */
package com.cmcc.numberportable.activity.watch;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BindWatchActivityLambda9 implements View.OnClickListener {
  private final BindWatchActivity activity;

  private BindWatchActivityLambda9(BindWatchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener lambdaFactory$(BindWatchActivity activity) {
    return new BindWatchActivityLambda9(activity);
  }

  @Override
  public void onClick(View view) {
    // The tracing engine's enter call runs before the handler and its exit call after it, so the
    // click is recorded around the handling.
    NBSEventTraceEngine.onClickEventEnter(view,this);

    BindWatchActivity._lambda$showHintDialog$3(activity, view);

    NBSEventTraceEngine.onClickEventExit();
  }
}
