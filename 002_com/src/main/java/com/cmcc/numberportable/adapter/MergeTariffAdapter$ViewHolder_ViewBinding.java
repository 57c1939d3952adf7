/*
 * Binds the container, description and fee views of a MergeTariffAdapter row to its holder by id.
 * It fails with the field's name when a view is absent or has the wrong type. unbind clears those
 * three fields and may run only once per binding.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class MergeTariffAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MergeTariffAdapter.ViewHolder target;

  @UiThread
  public MergeTariffAdapter$ViewHolder_ViewBinding(MergeTariffAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLlTariff = Utils.findRequiredViewAsType(source, R.id.ll_tariff, "field 'mLlTariff'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MergeTariffAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.mLlTariff = null;
    target.mTvDesc = null;
    target.mTvFee = null;
  }
}
