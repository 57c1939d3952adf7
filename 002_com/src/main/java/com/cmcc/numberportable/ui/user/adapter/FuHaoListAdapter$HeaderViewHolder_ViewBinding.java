package com.cmcc.numberportable.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FuHaoListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private FuHaoListAdapter.HeaderViewHolder target;

  @UiThread
  public FuHaoListAdapter$HeaderViewHolder_ViewBinding(FuHaoListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The field names differ from the ids (applyFuHaoBanner takes header_apply_fuhao). The quoted
    // name in the error message follows the field, not the id.
    target.applyFuHaoBanner = Utils.findRequiredViewAsType(source, R.id.header_apply_fuhao, "field 'applyFuHaoBanner'", ImageView.class);
    // The cast must match, so the go_to_apply_vice view in the layout has to be a Button or a
    // subclass of it.
    target.applyViceBtn = Utils.findRequiredViewAsType(source, R.id.go_to_apply_vice, "field 'applyViceBtn'", Button.class);
    target.applyFuHaoBannerLogin = Utils.findRequiredViewAsType(source, R.id.header_apply_fuhao_login, "field 'applyFuHaoBannerLogin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyFuHaoBanner = null;
    target.applyViceBtn = null;
    target.applyFuHaoBannerLogin = null;
  }
}
