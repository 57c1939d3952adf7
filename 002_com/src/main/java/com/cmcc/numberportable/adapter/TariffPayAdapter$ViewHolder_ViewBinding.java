/*
 * Fills the three view fields of a TariffPayAdapter.ViewHolder by looking up their ids in the row
 * view; unbind sets them back to null. Each binding can be unbound only once, because the first
 * unbind drops its target.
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

public class TariffPayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TariffPayAdapter.ViewHolder target;

  @UiThread
  public TariffPayAdapter$ViewHolder_ViewBinding(TariffPayAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has a
    // different type. The quoted field name is used in that error.
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mIvPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'mIvPay'", ImageView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffPayAdapter.ViewHolder target = this.target;
    // target was nulled by the first unbind, so a repeat call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPay = null;
    target.mIvPay = null;
    target.mTvPay = null;
  }
}
