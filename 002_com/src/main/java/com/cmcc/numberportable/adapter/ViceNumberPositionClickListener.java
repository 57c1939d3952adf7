/*
 * Forwards a click to FuhaoListAdapter.onViceNumberNicknameClick with the adapter, a
 * ViceNumberInfo and a list position, all captured by create. The position is a final int taken at
 * creation. If the list shifts without the row being rebound, the handler still receives the old
 * index.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ViceNumberPositionClickListener implements View.OnClickListener {
  private final ViceNumberInfo info;
  private final FuhaoListAdapter adapter;
  private final int position;

  private ViceNumberPositionClickListener(FuhaoListAdapter adapter, ViceNumberInfo info
          , int position) {
    this.adapter = adapter;
    this.info = info;
    this.position = position;
  }

  public static View.OnClickListener create(FuhaoListAdapter adapter
          , ViceNumberInfo info, int position) {
    return new ViceNumberPositionClickListener(adapter, info, position);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The handler gets the captured position, not one read from the view, and runs between the
    // trace engine's enter and exit hooks.
    FuhaoListAdapter.onViceNumberNicknameClick(adapter, info, position, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
