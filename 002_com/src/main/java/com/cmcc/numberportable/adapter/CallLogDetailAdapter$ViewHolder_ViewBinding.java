/*
 * Wires a CallLogDetailAdapter.ViewHolder to its row layout. The constructor finds the five
 * required child views by id in the source view and stores each one, cast to its type, in the
 * holder's fields. unbind later nulls those fields so the holder no longer refers to the row's
 * views. A binding can be cleared only once.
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

public class CallLogDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogDetailAdapter.ViewHolder target;

  @UiThread
  public CallLogDetailAdapter$ViewHolder_ViewBinding(CallLogDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvType = null;
    target.mTvNumber = null;
    target.mIvNumber = null;
    target.mTvDuration = null;
    target.mTvTime = null;
  }
}
