/*
 * Forwards clicks on a number in ContactsNumberAdapter to the adapter's lambda$buindViewHolder$3,
 * passing the number string captured at creation and the clicked view. The call runs between the
 * trace engine's enter and exit hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsNumberTertiaryClickListener implements View.OnClickListener {
  private final ContactsNumberAdapter adapter;
  private final String number;

  private ContactsNumberTertiaryClickListener(ContactsNumberAdapter adapter, String number) {
    this.adapter = adapter;
    this.number = number;
  }

  public static View.OnClickListener create(ContactsNumberAdapter adapter, String number) {
    return new ContactsNumberTertiaryClickListener(adapter, number);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The number comes from creation time, not from the view, so one listener always reports the
    // same number, however the view is later rebound.
    adapter.lambda$buindViewHolder$3(number ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
