/*
 * Sends clicks on a call-log entry in ContactsAndCallLogAdapter to the adapter's listener as
 * onItemClick with the bound CallLogInfo. The trace engine's enter and exit hooks surround that
 * call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsAndCallLogSecondaryClickListener implements View.OnClickListener {
  private final ContactsAndCallLogAdapter adapter;
  private final CallLogInfo info;

  private ContactsAndCallLogSecondaryClickListener(ContactsAndCallLogAdapter adapter,
      CallLogInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(ContactsAndCallLogAdapter adapter, CallLogInfo info) {
    return new ContactsAndCallLogSecondaryClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Passing a CallLogInfo selects the call-log form of onItemClick. The listener is read fresh
    // on each click, and a null listener turns the click into a no-op apart from the trace hooks.
    if (adapter.listener != null) adapter.listener.onItemClick(info);
    NBSEventTraceEngine.onClickEventExit();
  }
}
