/*
 * Binds the container, number, description and action views of a
 * FuhaoListAdapter.ProcessingViewHolder, and clears them on unbind. A missing id or a wrong view
 * class throws when the holder is built.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuhaoListAdapter$ProcessingViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.ProcessingViewHolder target;

  @UiThread
  public FuhaoListAdapter$ProcessingViewHolder_ViewBinding(
      FuhaoListAdapter.ProcessingViewHolder target, View source) {
    this.target = target;

    target.mLlFuhao = Utils.findRequiredViewAsType(source, R.id.ll_fuhao, "field 'mLlFuhao'", LinearLayout.class);
    // tv_number and tv_desc are also bound by other holders. That is fine, because each lookup
    // searches only this holder's source view.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.ProcessingViewHolder target = this.target;
    // Once unbind has run, target is null and any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlFuhao = null;
    target.mTvNumber = null;
    target.mTvDesc = null;
    target.mTvAction = null;
  }
}
