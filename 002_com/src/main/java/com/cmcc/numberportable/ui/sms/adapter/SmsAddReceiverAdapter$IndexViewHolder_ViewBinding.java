/*
 * Binds the single zimu TextView of an index row to SmsAddReceiverAdapter.IndexViewHolder, and
 * nulls it in unbind. A second unbind throws IllegalStateException, because target is already
 * null.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SmsAddReceiverAdapter$IndexViewHolder_ViewBinding implements Unbinder {
  private SmsAddReceiverAdapter.IndexViewHolder target;

  @UiThread
  public SmsAddReceiverAdapter$IndexViewHolder_ViewBinding(
      SmsAddReceiverAdapter.IndexViewHolder target, View source) {
    this.target = target;

    target.zimu = Utils.findRequiredViewAsType(source, R.id.zimu, "field 'zimu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAddReceiverAdapter.IndexViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zimu = null;
  }
}
