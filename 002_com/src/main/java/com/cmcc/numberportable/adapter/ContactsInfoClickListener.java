/*
 * Forwards clicks on a contact in ContactsAdapter to the adapter's lambda$buindViewHolder$3,
 * passing the ContactsInfo captured at creation and the clicked view. The trace engine's enter and
 * exit hooks wrap that call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsInfoClickListener implements View.OnClickListener {
  private final ContactsAdapter adapter;
  private final ContactsInfo info;

  private ContactsInfoClickListener(ContactsAdapter adapter, ContactsInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnClickListener create(ContactsAdapter adapter, ContactsInfo info) {
    return new ContactsInfoClickListener(adapter, info);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The info is the one bound when the listener was created, so a reused view needs a new
    // listener to report a different contact.
    adapter.lambda$buindViewHolder$3(info ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
