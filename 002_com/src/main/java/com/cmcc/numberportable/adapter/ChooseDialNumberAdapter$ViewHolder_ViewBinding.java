/*
 * Wires a ChooseDialNumberAdapter.ViewHolder to its row by finding the number text and the
 * selection mark by id. unbind nulls both fields and throws if it is called a second time.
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

public class ChooseDialNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseDialNumberAdapter.ViewHolder target;

  @UiThread
  public ChooseDialNumberAdapter$ViewHolder_ViewBinding(ChooseDialNumberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, so item_choose_dial_number must contain both
    // views.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDialNumberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mIvSelected = null;
  }
}
