/*
 * Sends clicks on a contact entry in ContactsAndCallLogAdapter to the adapter's listener as
 * onMoreClick with the ContactsInfo captured at creation. The trace engine's enter and exit hooks
 * surround that call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsAndCallLogContactClickListener implements View.OnClickListener {
  private final ContactsAndCallLogAdapter adapter;
  private final ContactsInfo info;

  private ContactsAndCallLogContactClickListener(ContactsAndCallLogAdapter adapter,
      ContactsInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(ContactsAndCallLogAdapter adapter, ContactsInfo info) {
    return new ContactsAndCallLogContactClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Passing a ContactsInfo selects the contact form of onMoreClick, not the call-log one. If the
    // listener is null at click time, the click does nothing past the trace hooks.
    if (adapter.listener != null) adapter.listener.onMoreClick(info);
    NBSEventTraceEngine.onClickEventExit();
  }
}
