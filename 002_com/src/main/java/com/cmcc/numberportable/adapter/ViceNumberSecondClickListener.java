/*
 * Relays a click to FuhaoListAdapter.onViceNumberSecondClick, passing the adapter and the
 * ViceNumberInfo held since create. One instance therefore always reports the same number entry.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberSecondClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;

  private ViceNumberSecondClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info) {
    return new ViceNumberSecondClickListener(adapter, info);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Runs the handler between the NBS trace engine's enter and exit calls. That ordering must be
    // kept when editing this method.
    FuhaoListAdapter.onViceNumberSecondClick(adapter, info, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
