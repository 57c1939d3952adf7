/*
 * Binds a ProfitCenterAdapter row's number text and copy icon to its holder by id. It fails with
 * the field's name when either view is missing or of another type. unbind nulls both fields and
 * throws if it is called twice.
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

public class ProfitCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitCenterAdapter.ViewHolder target;

  @UiThread
  public ProfitCenterAdapter$ViewHolder_ViewBinding(ProfitCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'mIvCopy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitCenterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, this binding object cannot be used again.
    this.target = null;

    target.mTvNumber = null;
    target.mIvCopy = null;
  }
}
