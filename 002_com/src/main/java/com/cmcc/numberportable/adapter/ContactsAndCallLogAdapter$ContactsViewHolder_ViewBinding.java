/*
 * Connects a ContactsViewHolder to the name, number and more views of a contact search row, and
 * clears those three fields again on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsAndCallLogAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
  private ContactsAndCallLogAdapter.ContactsViewHolder target;

  @UiThread
  public ContactsAndCallLogAdapter$ContactsViewHolder_ViewBinding(
      ContactsAndCallLogAdapter.ContactsViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with the quoted field name
    // in the message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAndCallLogAdapter.ContactsViewHolder target = this.target;
    // Because target is nulled first, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNumber = null;
    target.mIvMore = null;
  }
}
