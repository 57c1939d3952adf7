/*
 * Binds the two image views of a FuhaoListAdapter.ApplyFuhaoHeaderViewHolder from its row view,
 * and clears them again on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuhaoListAdapter$ApplyFuhaoHeaderViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.ApplyFuhaoHeaderViewHolder target;

  @UiThread
  public FuhaoListAdapter$ApplyFuhaoHeaderViewHolder_ViewBinding(
      FuhaoListAdapter.ApplyFuhaoHeaderViewHolder target, View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // The field named mTvKnowDetail is filled from iv_know_details and checked as an ImageView, so
    // its declared type must accept an ImageView.
    target.mTvKnowDetail = Utils.findRequiredViewAsType(source, R.id.iv_know_details, "field 'mTvKnowDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.ApplyFuhaoHeaderViewHolder target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mTvKnowDetail = null;
  }
}
