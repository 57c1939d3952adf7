/*
 * Turns a view click into FuhaoListAdapter.onViceNumberClick. It passes the adapter and the
 * ViceNumberInfo captured in create, so each listener instance belongs to one number entry.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;

  private ViceNumberClickListener(FuhaoListAdapter adapter, ViceNumberInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info) {
    return new ViceNumberClickListener(adapter, info);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The handler runs between the NBS trace engine's enter and exit calls. Any work added here
    // belongs between them as well if it is to fall inside that traced click.
    FuhaoListAdapter.onViceNumberClick(adapter, info, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
