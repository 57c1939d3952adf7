package com.cmcc.numberportable.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class NumberPoolAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NumberPoolAdapter.ViewHolder target;

  @UiThread
  public NumberPoolAdapter$ViewHolder_ViewBinding(NumberPoolAdapter.ViewHolder target, View source) {
    this.target = target;

    // star and order must be ImageViews and number a TextView, or the lookup throws
    // IllegalStateException.
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberPoolAdapter.ViewHolder target = this.target;
    // Calling unbind again after it has run throws, rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star = null;
    target.number = null;
    target.order = null;
  }
}
