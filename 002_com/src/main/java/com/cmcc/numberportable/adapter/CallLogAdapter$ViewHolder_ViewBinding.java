/*
 * Connects the five view fields of a call log row holder to views found by id in the row layout,
 * casting each view to its field's type. unbind clears the fields again. A second unbind throws,
 * because the first one sets target to null.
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

public class CallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogAdapter.ViewHolder target;

  @UiThread
  public CallLogAdapter$ViewHolder_ViewBinding(CallLogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches only within source, so the row layout must contain all five ids.
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvType = null;
    target.mTvName = null;
    target.mIvNumber = null;
    target.mTvLocation = null;
    target.mTvTime = null;
  }
}
