/*
 * Sends a click to FuhaoListAdapter.onViceNumberFifthClick, carrying the adapter and the
 * ViceNumberInfo fixed when create built the listener. That info stays the same for the listener's
 * lifetime.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberFifthClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;

  private ViceNumberFifthClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info) {
    return new ViceNumberFifthClickListener(adapter, info);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // onClickEventEnter must come before the handler and onClickEventExit after it. Keep that
    // bracketing if the body changes.
    FuhaoListAdapter.onViceNumberFifthClick(adapter, info, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
