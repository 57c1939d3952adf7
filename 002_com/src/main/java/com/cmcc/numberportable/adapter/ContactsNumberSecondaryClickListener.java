/*
 * Forwards clicks on a number in ContactsNumberAdapter to the adapter's lambda$buindViewHolder$2,
 * passing the number string bound at creation and the clicked view. The call runs between the
 * trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsNumberSecondaryClickListener implements View.OnClickListener {
  private final ContactsNumberAdapter adapter;
  private final String number;

  private ContactsNumberSecondaryClickListener(ContactsNumberAdapter adapter, String number) {
    this.adapter = adapter;
    this.number = number;
  }

  public static View.OnClickListener create(ContactsNumberAdapter adapter, String number) {
    return new ContactsNumberSecondaryClickListener(adapter, number);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // This differs from the other number click listeners only in which numbered adapter method it
    // calls, so the view it is attached to picks the action.
    adapter.lambda$buindViewHolder$2(number ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
