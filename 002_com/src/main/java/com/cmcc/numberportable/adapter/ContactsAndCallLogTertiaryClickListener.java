/*
 * Sends clicks on a contact entry in ContactsAndCallLogAdapter to the adapter's listener as
 * onItemClick with the ContactsInfo captured at creation. That call is wrapped by the trace
 * engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsAndCallLogTertiaryClickListener implements View.OnClickListener {
  private final ContactsAndCallLogAdapter adapter;
  private final ContactsInfo info;

  private ContactsAndCallLogTertiaryClickListener(ContactsAndCallLogAdapter adapter,
      ContactsInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(ContactsAndCallLogAdapter adapter, ContactsInfo info) {
    return new ContactsAndCallLogTertiaryClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Passing a ContactsInfo selects the contact form of onItemClick. The listener is checked at
    // click time, and when it is null, nothing but the trace hooks runs.
    if (adapter.listener != null) adapter.listener.onItemClick(info);
    NBSEventTraceEngine.onClickEventExit();
  }
}
