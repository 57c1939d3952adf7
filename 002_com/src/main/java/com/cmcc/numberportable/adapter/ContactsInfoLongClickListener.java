/*
 * Routes long presses on a contact in ContactsAdapter to the adapter's lambda$buindViewHolder$4
 * with the ContactsInfo captured at creation. It adds no trace hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ContactsInfo;

final class ContactsInfoLongClickListener implements View.OnLongClickListener {
  private final ContactsAdapter adapter;
  private final ContactsInfo info;

  private ContactsInfoLongClickListener(ContactsAdapter adapter, ContactsInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnLongClickListener create(ContactsAdapter adapter, ContactsInfo info) {
    return new ContactsInfoLongClickListener(adapter, info);
  }

  @Override
  public boolean onLongClick(View view) {
    // The adapter's result is returned unchanged, and Android treats true as the long press being
    // consumed.
    return adapter.lambda$buindViewHolder$4(info ,view);
  }
}
