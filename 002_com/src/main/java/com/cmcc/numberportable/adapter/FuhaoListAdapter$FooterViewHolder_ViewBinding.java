/*
 * Fills the eight view fields of a FuhaoListAdapter.FooterViewHolder from one row view, and unbind
 * sets the same eight back to null. Each lookup throws IllegalStateException if its id is missing
 * or the view is of another class. The layout used for this holder must therefore contain all
 * eight ids.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cmcc.numberportable.R;

public class FuhaoListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.FooterViewHolder target;

  @UiThread
  public FuhaoListAdapter$FooterViewHolder_ViewBinding(FuhaoListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Every id is searched for anywhere under source. How rl_car, rl_watch and the others are
    // nested inside ll_car_and_watch does not affect these lookups.
    target.mLlCarAndWatch = Utils.findRequiredViewAsType(source, R.id.ll_car_and_watch, "field 'mLlCarAndWatch'", LinearLayout.class);
    target.mRlCar = Utils.findRequiredViewAsType(source, R.id.rl_car, "field 'mRlCar'", RelativeLayout.class);
    target.mIvCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'mIvCar'", ImageView.class);
    target.mRlWatch = Utils.findRequiredViewAsType(source, R.id.rl_watch, "field 'mRlWatch'", RelativeLayout.class);
    target.mIvWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'mIvWatch'", ImageView.class);
    target.mRlCarBig = Utils.findRequiredViewAsType(source, R.id.rl_car_big, "field 'mRlCarBig'", RelativeLayout.class);
    target.mIvCarBig = Utils.findRequiredViewAsType(source, R.id.iv_car_big, "field 'mIvCarBig'", ImageView.class);
    // The view at banner must be a ConvenientBanner from the com.bigkoo library, not a plain View,
    // or the type check throws.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.FooterViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCarAndWatch = null;
    target.mRlCar = null;
    target.mIvCar = null;
    target.mRlWatch = null;
    target.mIvWatch = null;
    target.mRlCarBig = null;
    target.mIvCarBig = null;
    target.mBanner = null;
  }
}
