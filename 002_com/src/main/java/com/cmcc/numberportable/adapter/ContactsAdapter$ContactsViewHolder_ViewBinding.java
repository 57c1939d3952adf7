/*
 * Looks up each view that ContactsAdapter.ContactsViewHolder needs in a contact row layout and
 * stores it in the holder's fields; unbind clears them again. The binding keeps the holder only
 * until unbind, so a second unbind fails instead of silently doing nothing.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactsViewHolder holder;

  @UiThread
  public ContactsAdapter$ContactsViewHolder_ViewBinding(ContactsAdapter.ContactsViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails if the id is not in the source view or has a different type; the quoted
    // field name is used in that error message.
    holder.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    holder.mLlContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mLlContacts'", LinearLayout.class);
    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    holder.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    holder.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    holder.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and the field is nulled before the views are cleared, so any
    // later unbind call reaches the null check and throws.
    ContactsAdapter.ContactsViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling every view field drops the holder's references to the row layout, so nothing it was
    // bound to is reached through these fields afterwards.
    holder.mTvLetter = null;
    holder.mLlContacts = null;
    holder.mTvName = null;
    holder.mTvNumber = null;
    holder.mIvFuhao1 = null;
    holder.mIvFuhao2 = null;
    holder.mIvFuhao3 = null;
  }
}
