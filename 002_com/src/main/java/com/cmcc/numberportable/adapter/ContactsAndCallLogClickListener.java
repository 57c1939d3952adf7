/*
 * Sends clicks on a call-log entry in ContactsAndCallLogAdapter to the adapter's listener as
 * onMoreClick with the CallLogInfo bound at creation. That call is bracketed by the trace engine's
 * enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsAndCallLogClickListener implements View.OnClickListener {
  private final ContactsAndCallLogAdapter adapter;
  private final CallLogInfo info;

  private ContactsAndCallLogClickListener(ContactsAndCallLogAdapter adapter, CallLogInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(ContactsAndCallLogAdapter adapter, CallLogInfo info) {
    return new ContactsAndCallLogClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The listener field is looked up on every click and skipped when null, so a click made before
    // a listener is set is dropped, not queued.
    if (adapter.listener != null) adapter.listener.onMoreClick(info);
    NBSEventTraceEngine.onClickEventExit();
  }
}
