/*
 * Wires a ContactsNumberAdapter.ViewHolder to the views of one inflated row, and releases them
 * again later. The constructor looks up each id in the row view and stores it in the matching
 * holder field. unbind clears those same fields, so the two lists must stay in step.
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

public class ContactsNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsNumberAdapter.ViewHolder target;

  @UiThread
  public ContactsNumberAdapter$ViewHolder_ViewBinding(ContactsNumberAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from the row, or if the view found is not of the given class.
    target.mLlNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'mLlNumber'", LinearLayout.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mIvDial = Utils.findRequiredViewAsType(source, R.id.iv_dial, "field 'mIvDial'", ImageView.class);
    target.mIvSendSms = Utils.findRequiredViewAsType(source, R.id.iv_send_sms, "field 'mIvSendSms'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsNumberAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlNumber = null;
    target.mTvNumber = null;
    target.mTvLocation = null;
    target.mIvDial = null;
    target.mIvSendSms = null;
  }
}
