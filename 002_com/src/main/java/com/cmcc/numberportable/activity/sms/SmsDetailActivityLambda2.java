/*
 * Click listener that hands each click, with the clicked view and the captured activity, to
 * SmsDetailActivity._lambda$clickSend$1, wrapped between NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda2 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda2(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda2(activity);
  }

  @Override
  public void onClick(final View view) {
    // Enter runs before the handler and exit after it, so the trace spans the handler's work.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$clickSend$1(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
