/*
 * Routes a click to FuhaoListAdapter.onViceNumberFourthClick with the adapter and the
 * ViceNumberInfo supplied to create. Each listener instance is therefore tied to a single number
 * entry.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberFourthClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;

  private ViceNumberFourthClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info) {
    return new ViceNumberFourthClickListener(adapter, info);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The static handler call sits between the trace engine's enter and exit hooks. New work
    // placed outside them would not fall between the hooks.
    FuhaoListAdapter.onViceNumberFourthClick(adapter, info, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
