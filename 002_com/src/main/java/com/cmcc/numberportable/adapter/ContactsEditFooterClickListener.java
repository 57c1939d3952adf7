/*
 * Forwards clicks on a footer view in ContactsEditAdapter to the adapter's
 * lambda$buindViewHolder$1, passing the FooterViewHolder bound at creation and the clicked view.
 * The trace engine's enter and exit hooks wrap the call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsEditFooterClickListener implements View.OnClickListener {
  private final ContactsEditAdapter adapter;
  /**
   * The holder is fixed at creation, so every click reports that same footer holder for as long as
   * the view keeps this listener.
   */
  private final ContactsEditAdapter.FooterViewHolder holder;

  private ContactsEditFooterClickListener(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  public static View.OnClickListener create(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    return new ContactsEditFooterClickListener(adapter, holder);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    adapter.lambda$buindViewHolder$1(holder,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
