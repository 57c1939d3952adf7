/*
 * Attaches the icon, title, red-point and content views of a MarketingAdapter row to its holder,
 * and detaches them again. Each lookup searches the row view by id and checks the type. A missing
 * view fails with an exception that names the field. After unbind, all four holder fields are
 * null.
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

public class MarketingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketingAdapter.ViewHolder target;

  @UiThread
  public MarketingAdapter$ViewHolder_ViewBinding(MarketingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mIvRedPoint'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketingAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mIvRedPoint = null;
    target.mTvContent = null;
  }
}
