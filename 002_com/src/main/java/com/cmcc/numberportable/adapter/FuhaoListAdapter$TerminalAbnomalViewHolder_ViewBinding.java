/*
 * Binds the single description TextView of a FuhaoListAdapter.TerminalAbnomalViewHolder from its
 * row view, and sets it back to null on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuhaoListAdapter$TerminalAbnomalViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.TerminalAbnomalViewHolder target;

  @UiThread
  public FuhaoListAdapter$TerminalAbnomalViewHolder_ViewBinding(
      FuhaoListAdapter.TerminalAbnomalViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if tv_desc is missing from the row or is not a TextView.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.TerminalAbnomalViewHolder target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
  }
}
