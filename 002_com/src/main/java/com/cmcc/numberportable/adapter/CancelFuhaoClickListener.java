/*
 * Handles clicks on a cancel item from CancelFuhaoAdapter by handing the bound CancelViceItemBean
 * to the adapter's cancelClickListener. The hand-off runs inside the trace engine's enter and exit
 * hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CancelViceItemBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CancelFuhaoClickListener implements View.OnClickListener {
  private final CancelFuhaoAdapter adapter;
  private final CancelViceItemBean bean;

  private CancelFuhaoClickListener(CancelFuhaoAdapter adapter, CancelViceItemBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  public static View.OnClickListener create(CancelFuhaoAdapter adapter, CancelViceItemBean bean) {
    return new CancelFuhaoClickListener(adapter, bean);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The callback is read at click time, not at creation, so one set later still takes effect;
    // while it is null, the click does nothing beyond the trace hooks.
    if (adapter.cancelClickListener != null) adapter.cancelClickListener.onCancelClick(bean);
    NBSEventTraceEngine.onClickEventExit();
  }
}
