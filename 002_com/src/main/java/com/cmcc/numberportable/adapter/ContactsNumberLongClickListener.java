/*
 * Routes long presses on a number in ContactsNumberAdapter to the adapter's
 * lambda$buindViewHolder$1 with the number string captured at creation, with no trace hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

final class ContactsNumberLongClickListener implements View.OnLongClickListener {
  private final ContactsNumberAdapter adapter;
  private final String number;

  private ContactsNumberLongClickListener(ContactsNumberAdapter adapter, String number) {
    this.adapter = adapter;
    this.number = number;
  }

  public static View.OnLongClickListener create(ContactsNumberAdapter adapter, String number) {
    return new ContactsNumberLongClickListener(adapter, number);
  }

  @Override
  public boolean onLongClick(View view) {
    // The adapter's boolean is returned as is, and Android takes true to mean the long press was
    // consumed.
    return adapter.lambda$buindViewHolder$1(number ,view);
  }
}
