/*
 * Click listener that passes each click and its view, with the captured activity, to
 * SmsDetailActivity._lambda$processQuit$7 between NBSEventTraceEngine enter and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda8 implements View.OnClickListener {
  private final SmsDetailActivity activity;

  private SmsDetailActivityLambda8(SmsDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns a new listener on every call; the constructor is private.
   */
  public static View.OnClickListener lambdaFactory$(SmsDetailActivity activity) {
    return new SmsDetailActivityLambda8(activity);
  }

  @Override
  public void onClick(final View view) {
    // The trace span opened here covers the whole handler call.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    SmsDetailActivity._lambda$processQuit$7(activity, view);
    NBSEventTraceEngine.onClickEventExit();

  }
}
