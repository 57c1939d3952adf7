/*
 * Click listener that passes each click and its view, along with the captured activity, to
 * SmsDetailActivity._lambda$clickSend$2 between NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda3(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns a fresh listener per call; the private constructor leaves no other way to build one.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda3(activity);
  }

  @Override
  public void onClick(final View view) {
    // The handler runs inside the traced span opened here and closed right after it.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$clickSend$2(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
