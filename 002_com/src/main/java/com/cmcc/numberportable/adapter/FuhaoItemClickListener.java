/*
 * Forwards a view click to FuhaoListAdapter.onItemClick with the adapter captured at creation. The
 * call sits between the NBS trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FuhaoItemClickListener implements View.OnClickListener {
  private final FuhaoListAdapter adapter;

  private FuhaoItemClickListener(FuhaoListAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter) {
    return new FuhaoItemClickListener(adapter);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The handler runs after onClickEventEnter and before onClickEventExit, so this click's
    // handling falls between the two hooks.
    FuhaoListAdapter.onItemClick(adapter, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
