/*
 * Click listener that forwards each click and its view, along with the captured activity, to
 * SmsDetailActivity._lambda$processQuit$6 inside NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda7 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda7(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Factory is the sole way to build one; each call yields a fresh instance.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda7(activity);
  }

  @Override
  public void onClick(final View view) {
    // Enter is recorded before the handler, exit after it returns.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$processQuit$6(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
