/*
 * Forwards clicks from a view in ContactsAdapter to the adapter's lambda$buindViewHolder$1,
 * passing only the clicked view. The call is wrapped by the trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsSecondaryClickListener implements View.OnClickListener {
  /**
   * No item is captured, so whatever the adapter method needs beyond the view must come from the
   * adapter itself.
   */
  private final ContactsAdapter adapter;

  private ContactsSecondaryClickListener(ContactsAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(ContactsAdapter adapter) {
    return new ContactsSecondaryClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    adapter.lambda$buindViewHolder$1(view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
