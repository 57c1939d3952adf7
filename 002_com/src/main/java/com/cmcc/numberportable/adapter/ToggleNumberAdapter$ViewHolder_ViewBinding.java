/*
 * Looks up the tv_option TextView in a row view and stores it in a ToggleNumberAdapter.ViewHolder;
 * unbind sets the field back to null. Each binding can be unbound only once.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ToggleNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToggleNumberAdapter.ViewHolder target;

  @UiThread
  public ToggleNumberAdapter$ViewHolder_ViewBinding(ToggleNumberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if the row has no tv_option view or that view is not a TextView.
    target.mTvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'mTvOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToggleNumberAdapter.ViewHolder target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOption = null;
  }
}
