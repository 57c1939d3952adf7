/*
 * Forwards clicks on a footer view in ContactsEditAdapter to the adapter's
 * lambda$buindViewHolder$2, passing the FooterViewHolder captured at creation and the clicked
 * view. The trace engine's enter and exit hooks wrap the call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsEditFooterSecondClickListener implements View.OnClickListener {
  private final ContactsEditAdapter adapter;
  private final ContactsEditAdapter.FooterViewHolder holder;

  private ContactsEditFooterSecondClickListener(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  public static View.OnClickListener create(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    return new ContactsEditFooterSecondClickListener(adapter, holder);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The holder passed here is the one stored when the listener was built, so it stays the same
    // holder on every click.
    adapter.lambda$buindViewHolder$2(holder,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
