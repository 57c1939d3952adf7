package com.cmcc.numberportable.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuHaoListAdapter$ProcessingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind. Null signals that unbind has already run.
   */
  private FuHaoListAdapter.ProcessingViewHolder target;

  @UiThread
  public FuHaoListAdapter$ProcessingViewHolder_ViewBinding(FuHaoListAdapter.ProcessingViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException naming the quoted
    // field.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.layoutProcessing = Utils.findRequiredViewAsType(source, R.id.layout_processing, "field 'layoutProcessing'", RelativeLayout.class);
    target.fuhaoInfoProcessing = Utils.findRequiredViewAsType(source, R.id.fuhao_info_processing, "field 'fuhaoInfoProcessing'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.ProcessingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.desc = null;
    target.action = null;
    target.layoutProcessing = null;
    target.fuhaoInfoProcessing = null;
  }
}
