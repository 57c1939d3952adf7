/*
 * Fills the ll_tariff and iv_tariff fields of a UnitedTariffAdapter.ViewHolder from the row view;
 * unbind sets both back to null. A binding can be unbound only once, because its target reference
 * is cleared on the first call.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class UnitedTariffAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitedTariffAdapter.ViewHolder target;

  @UiThread
  public UnitedTariffAdapter$ViewHolder_ViewBinding(UnitedTariffAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time when the id is absent or the view has a different type, and
    // names the field in the message.
    target.mLlTariff = Utils.findRequiredViewAsType(source, R.id.ll_tariff, "field 'mLlTariff'", LinearLayout.class);
    target.mIvTariff = Utils.findRequiredViewAsType(source, R.id.iv_tariff, "field 'mIvTariff'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitedTariffAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind is caught by the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTariff = null;
    target.mIvTariff = null;
  }
}
