/*
 * Fills the background image and detail text fields of a logged-out header holder from a source
 * view, and nulls them on unbind. It has no apply view, unlike the logged-in binding.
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

public class FuHaoListAdapter$NotLoginHeaderViewHolder_ViewBinding implements Unbinder {
  private FuHaoListAdapter.NotLoginHeaderViewHolder target;

  @UiThread
  public FuHaoListAdapter$NotLoginHeaderViewHolder_ViewBinding(
      FuHaoListAdapter.NotLoginHeaderViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the header layout, or construction fails with an error naming the
    // field.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvKnowDetail = Utils.findRequiredViewAsType(source, R.id.tv_know_detail, "field 'mTvKnowDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.NotLoginHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Any later unbind on this object throws, because the target is already gone.
    this.target = null;

    target.mIvBg = null;
    target.mTvKnowDetail = null;
  }
}
