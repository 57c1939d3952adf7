/*
 * Looks up the six views of one selectable call-log row, stores them in
 * SelectCallLogAdapter.ViewHolder, and releases them on unbind under the Butter Knife Unbinder
 * contract. Binding happens once per holder, and unbind may run only once.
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

public class SelectCallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCallLogAdapter.ViewHolder target;

  @UiThread
  public SelectCallLogAdapter$ViewHolder_ViewBinding(SelectCallLogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, naming the field
    // given in the quoted text.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCallLogAdapter.ViewHolder target = this.target;
    // target is nulled before the fields so that a repeated unbind fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mIvType = null;
    target.mTvName = null;
    target.mIvNumber = null;
    target.mTvLocation = null;
    target.mTvTime = null;
  }
}
