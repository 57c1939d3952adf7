/*
 * Click listener that hands each click and its view, with the captured activity, to
 * SmsDetailActivity._lambda$processQuit$5 between NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda6 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda6(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Creates a new listener per call; the private constructor permits no other route.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda6(activity);
  }

  @Override
  public void onClick(final View view) {
    // The handler runs inside the trace span opened here and closed right after it.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$processQuit$5(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
