/*
 * Fills the three view fields of a logged-in header holder with views looked up by id inside one
 * source view, then clears them on unbind. The constructor does every lookup at once, and unbind
 * may run only once per binding.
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

public class FuHaoListAdapter$LoginHeaderViewHolder_ViewBinding implements Unbinder {
  private FuHaoListAdapter.LoginHeaderViewHolder target;

  @UiThread
  public FuHaoListAdapter$LoginHeaderViewHolder_ViewBinding(
      FuHaoListAdapter.LoginHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, with an error naming the field in the quoted text, if the id is
    // absent from the source or the view has another type.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvKnowDetail = Utils.findRequiredViewAsType(source, R.id.tv_know_detail, "field 'mTvKnowDetail'", TextView.class);
    target.mTvClickApply = Utils.findRequiredViewAsType(source, R.id.tv_click_apply, "field 'mTvClickApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.LoginHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw instead of silently clearing fields
    // again.
    this.target = null;

    target.mIvBg = null;
    target.mTvKnowDetail = null;
    target.mTvClickApply = null;
  }
}
