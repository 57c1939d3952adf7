/*
 * Forwards clicks in CallLogDetailAdapter to its lambda$buindViewHolder$0, passing the CallLogInfo
 * fixed at creation and the clicked view. The trace engine's enter hook runs before that call and
 * its exit hook runs after it.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CallLogDetailClickListener implements View.OnClickListener {
  private final CallLogDetailAdapter adapter;
  private final CallLogInfo info;

  private CallLogDetailClickListener(CallLogDetailAdapter adapter, CallLogInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  /**
   * Each call returns a new instance, and the private constructor makes this the only way to build
   * one, so one instance serves one item.
   */
  public static View.OnClickListener create(CallLogDetailAdapter adapter, CallLogInfo info) {
    return new CallLogDetailClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The info passed here is the one captured when the listener was created, not one looked up
    // again at click time.
    adapter.lambda$buindViewHolder$0(info ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
