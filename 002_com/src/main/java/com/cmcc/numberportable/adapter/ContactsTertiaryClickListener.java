/*
 * Forwards clicks from a view in ContactsAdapter to the adapter's lambda$buindViewHolder$2,
 * passing only the clicked view. The call is wrapped by the trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsTertiaryClickListener implements View.OnClickListener {
  /**
   * Holding only the adapter, one instance can serve any view, since nothing about a particular
   * item is stored here.
   */
  private final ContactsAdapter adapter;

  private ContactsTertiaryClickListener(ContactsAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(ContactsAdapter adapter) {
    return new ContactsTertiaryClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    adapter.lambda$buindViewHolder$2(view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
