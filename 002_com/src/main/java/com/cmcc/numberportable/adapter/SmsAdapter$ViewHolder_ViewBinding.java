/*
 * Connects a SmsAdapter.ViewHolder to the six views of one inflated row. The constructor finds
 * each required view by id in the source view, casts it and stores it in the matching holder
 * field, and unbind nulls them all. Unlike the select-list holder, it has no checkbox lookup.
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

public class SmsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsAdapter.ViewHolder target;

  @UiThread
  public SmsAdapter$ViewHolder_ViewBinding(SmsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing any of these ids fails when the holder is
    // created.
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
    SmsAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvTime = null;
    target.mIvNumber = null;
    target.mTvContent = null;
    target.mIvDraft = null;
    target.mTvUnreadCount = null;
  }
}
