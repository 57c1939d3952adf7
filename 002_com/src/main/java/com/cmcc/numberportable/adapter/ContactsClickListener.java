/*
 * Forwards clicks from a view in ContactsAdapter to the adapter's lambda$buindViewHolder$0,
 * passing only the clicked view. The call sits between the trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsClickListener implements View.OnClickListener {
  /**
   * Only the adapter is kept; no item is captured, so the adapter must work out what to act on
   * from the view or its own state.
   */
  private final ContactsAdapter adapter;

  private ContactsClickListener(ContactsAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(ContactsAdapter adapter) {
    return new ContactsClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    adapter.lambda$buindViewHolder$0(view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
