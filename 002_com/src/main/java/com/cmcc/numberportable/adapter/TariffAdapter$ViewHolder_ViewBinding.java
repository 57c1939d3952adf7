/*
 * Binds the five views of TariffAdapter.ViewHolder. The activity name, tariff container,
 * description, unit and fee views are looked up by id and each is cast into the holder; a missing
 * id or a wrong type fails. unbind() clears the same five fields and may be called only once per
 * binding.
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

public class TariffAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TariffAdapter.ViewHolder target;

  @UiThread
  public TariffAdapter$ViewHolder_ViewBinding(TariffAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mTvActivityName'", TextView.class);
    target.mLlTariff = Utils.findRequiredViewAsType(source, R.id.ll_tariff, "field 'mLlTariff'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffAdapter.ViewHolder target = this.target;
    // The null target left by an earlier unbind() is what triggers this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActivityName = null;
    target.mLlTariff = null;
    target.mTvDesc = null;
    target.mTvUnit = null;
    target.mTvFee = null;
  }
}
