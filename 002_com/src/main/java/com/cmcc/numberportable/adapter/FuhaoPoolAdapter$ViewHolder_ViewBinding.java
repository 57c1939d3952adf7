/*
 * Connects the star, number, share and buy views of a FuhaoPoolAdapter row to the fields of its
 * holder, and later detaches them. The constructor looks up each id inside the row view and casts
 * it to the field's type. A missing or mistyped view fails with a message that names the field.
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

public class FuhaoPoolAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FuhaoPoolAdapter.ViewHolder target;

  @UiThread
  public FuhaoPoolAdapter$ViewHolder_ViewBinding(FuhaoPoolAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'mIvStar'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvBuy = Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'mIvBuy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoPoolAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStar = null;
    target.mTvNumber = null;
    target.mIvShare = null;
    target.mIvBuy = null;
  }
}
