/*
 * Stores the iv_watch ImageView and the tv_watch TextView of a row view in a
 * WatchAdapter.ViewHolder; unbind sets both back to null. Because the target reference is dropped
 * on the first call, one binding can be unbound only once.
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

public class WatchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WatchAdapter.ViewHolder target;

  @UiThread
  public WatchAdapter$ViewHolder_ViewBinding(WatchAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw when the row lacks the id or the view has another type. The quoted field
    // name is used in the error.
    target.mIvWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'mIvWatch'", ImageView.class);
    target.mTvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'mTvWatch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, a repeat unbind throws at the check above.
    this.target = null;

    target.mIvWatch = null;
    target.mTvWatch = null;
  }
}
