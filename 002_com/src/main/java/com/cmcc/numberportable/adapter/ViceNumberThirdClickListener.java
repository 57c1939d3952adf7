/*
 * Hands a click to FuhaoListAdapter.onViceNumberThirdClick together with the adapter and the
 * ViceNumberInfo captured in create. The listener carries no other state.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberThirdClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;

  private ViceNumberThirdClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info) {
    return new ViceNumberThirdClickListener(adapter, info);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // onClickEventEnter runs before the handler and onClickEventExit after it, so the handler
    // falls between the two hooks.
    FuhaoListAdapter.onViceNumberThirdClick(adapter, info, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
