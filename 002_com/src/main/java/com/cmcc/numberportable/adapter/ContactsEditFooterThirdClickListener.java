/*
 * Forwards clicks on a footer view in ContactsEditAdapter to the adapter's
 * lambda$buindViewHolder$3, with the FooterViewHolder captured at creation and the clicked view.
 * The trace engine's enter and exit hooks wrap the call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsEditFooterThirdClickListener implements View.OnClickListener {
  private final ContactsEditAdapter adapter;
  private final ContactsEditAdapter.FooterViewHolder holder;

  private ContactsEditFooterThirdClickListener(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  public static View.OnClickListener create(ContactsEditAdapter adapter, ContactsEditAdapter.FooterViewHolder holder) {
    return new ContactsEditFooterThirdClickListener(adapter, holder);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Each of the footer listeners calls a different numbered adapter method with the same holder,
    // so which listener a view gets decides the handler.
    adapter.lambda$buindViewHolder$3(holder,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
