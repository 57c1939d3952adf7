/*
 * Binds the four views of SmsDetailAdapter.ViewHolder. The constructor looks up the time text, the
 * content bubble layout, the message text and the number icon by id in the item view and casts
 * each one into the holder's matching field. It fails if any id is missing or points to a view of
 * another type. unbind() later nulls those same fields and needs a target that is still bound.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.FixTouchConsumeTextView;

public class SmsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsDetailAdapter.ViewHolder target;

  @UiThread
  public SmsDetailAdapter$ViewHolder_ViewBinding(SmsDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", FixTouchConsumeTextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsDetailAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mLlContent = null;
    target.mTvContent = null;
    target.mIvNumber = null;
  }
}
