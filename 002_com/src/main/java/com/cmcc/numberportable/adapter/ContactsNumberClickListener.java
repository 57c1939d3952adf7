/*
 * Forwards clicks on a phone number in ContactsNumberAdapter to the adapter's
 * lambda$buindViewHolder$0, passing the number string captured at creation and the clicked view.
 * The trace engine's enter and exit hooks wrap the call.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsNumberClickListener implements View.OnClickListener {
  private final ContactsNumberAdapter adapter;
  private final String number;

  private ContactsNumberClickListener(ContactsNumberAdapter adapter, String number) {
    this.adapter = adapter;
    this.number = number;
  }

  public static View.OnClickListener create(ContactsNumberAdapter adapter, String number) {
    return new ContactsNumberClickListener(adapter, number);
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The number is fixed per instance, so each number shown needs its own listener from create.
    adapter.lambda$buindViewHolder$0(number ,view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
