/*
 * Forwards focus changes on a field in ContactsEditAdapter to the adapter, along with the position
 * captured at creation.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

final class ContactsEditFocusChangeListener implements View.OnFocusChangeListener {
  private final ContactsEditAdapter adapter;
  private final int position;

  private ContactsEditFocusChangeListener(ContactsEditAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnFocusChangeListener create(ContactsEditAdapter adapter, int position) {
    return new ContactsEditFocusChangeListener(adapter, position);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Runs both when focus is gained and when it is lost, with hasFocus telling the adapter which;
    // no trace hooks wrap this call.
    adapter.lambda$buindViewHolder$0(position,view ,hasFocus);
  }
}
