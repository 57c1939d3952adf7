/*
 * Connects a SelectSmsAdapter.ViewHolder to the views of one inflated row. The constructor finds
 * each required view by id in the source view, casts it to its type and stores it in the matching
 * holder field. unbind nulls those fields again.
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

public class SelectSmsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectSmsAdapter.ViewHolder target;

  @UiThread
  public SelectSmsAdapter$ViewHolder_ViewBinding(SelectSmsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a layout without any of these seven ids fails here, when the
    // holder is created, rather than later with a null field.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvDraft = Utils.findRequiredViewAsType(source, R.id.iv_draft, "field 'mIvDraft'", ImageView.class);
    target.mTvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'mTvUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSmsAdapter.ViewHolder target = this.target;
    // The target reference doubles as the bound flag: after the first unbind it is null, so a
    // second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mIvNumber = null;
    target.mTvContent = null;
    target.mIvDraft = null;
    target.mTvUnreadCount = null;
  }
}
