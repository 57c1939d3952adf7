/*
 * Connects a CallLogViewHolder to the five views of its row layout, looking each one up by id in
 * the source view and storing it in the holder's field. unbind later clears those fields so the
 * holder no longer references the views.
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

public class ContactsAndCallLogAdapter$CallLogViewHolder_ViewBinding implements Unbinder {
  private ContactsAndCallLogAdapter.CallLogViewHolder target;

  @UiThread
  public ContactsAndCallLogAdapter$CallLogViewHolder_ViewBinding(
      ContactsAndCallLogAdapter.CallLogViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the layout lacks the id or the
    // view has another type.
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAndCallLogAdapter.CallLogViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvType = null;
    target.mTvName = null;
    target.mIvNumber = null;
    target.mTvLocation = null;
    target.mTvTime = null;
  }
}
