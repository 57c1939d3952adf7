/*
 * Click listener that routes each click and its view, with the captured activity, to
 * SmsDetailActivity._lambda$processQuit$8, wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda9 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda9(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Only entry point for building an instance; nothing is cached between calls.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda9(activity);
  }

  @Override
  public void onClick(final View view) {
    // Enter runs before the handler and exit after it, so the trace covers its work.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$processQuit$8(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
