/*
 * Click listener that forwards each click and its view, with the activity captured at creation, to
 * SmsDetailActivity._lambda$clickSend$3, wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda4 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda4(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * The only way to obtain an instance, since the constructor is private; a new one per call.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda4(activity);
  }

  @Override
  public void onClick(final View view) {
    // Enter precedes the handler and exit follows it, bracketing the handler's work.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$clickSend$3(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
