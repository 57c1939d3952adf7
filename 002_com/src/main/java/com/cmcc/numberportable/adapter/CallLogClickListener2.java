/*
 * Forwards clicks on a call-log row to CallLogAdapter. It passes the CallLogInfo captured at
 * creation together with the clicked view to lambda$buindViewHolder$0, and wraps that call between
 * the trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CallLogClickListener2 implements View.OnClickListener {
  private final CallLogAdapter adapter;
  private final CallLogInfo info;

  private CallLogClickListener2(CallLogAdapter adapter, CallLogInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  /**
   * Each call builds a new listener, and the private constructor leaves this factory as the only
   * way to get one, so every listener stays tied to one item.
   */
  public static View.OnClickListener create(CallLogAdapter adapter, CallLogInfo info) {
    return new CallLogClickListener2(adapter, info);
  }

  @Override
  public void onClick(View view) {
    // Enter runs before the adapter call and exit runs after it, so the pair brackets exactly the
    // delegated work.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    adapter.lambda$buindViewHolder$0(info ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
