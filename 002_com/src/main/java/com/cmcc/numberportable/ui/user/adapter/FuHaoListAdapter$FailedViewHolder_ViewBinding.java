/*
 * Connects the views of a FuHaoListAdapter.FailedViewHolder row to its fields, and later releases
 * them. The constructor finds five children of the row view by id and stores them on the holder.
 * unbind drops the holder reference and nulls those same fields, and it can run only once for each
 * binding.
 */
package com.cmcc.numberportable.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuHaoListAdapter$FailedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. The constructor sets it and unbind nulls it, so a null
   * here means the binding was already released.
   */
  private FuHaoListAdapter.FailedViewHolder target;

  @UiThread
  public FuHaoListAdapter$FailedViewHolder_ViewBinding(FuHaoListAdapter.FailedViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if source
    // lacks the id or the view is not of the requested class. So the inflated row must contain
    // every id below.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.layoutFailed = Utils.findRequiredViewAsType(source, R.id.layout_failed, "field 'layoutFailed'", RelativeLayout.class);
    target.fuhaoInfoFailed = Utils.findRequiredViewAsType(source, R.id.fuhao_info_failed, "field 'fuhaoInfoFailed'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.FailedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.desc = null;
    target.action = null;
    target.layoutFailed = null;
    target.fuhaoInfoFailed = null;
  }
}
