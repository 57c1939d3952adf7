/*
 * Wires the four views of one push-message row into PushMessageAdapter.ViewHolder and releases
 * them again under the Butter Knife Unbinder contract. The constructor runs once per holder,
 * through ButterKnife.bind in the holder's constructor, and unbind may be called at most once
 * afterwards.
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

public class PushMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PushMessageAdapter.ViewHolder target;

  @UiThread
  public PushMessageAdapter$ViewHolder_ViewBinding(PushMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class throws an error that
    // names the quoted field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mIvRedPoint'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageAdapter.ViewHolder target = this.target;
    // Reading target and then clearing it before the fields makes a second unbind throw here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRedPoint = null;
    target.mTvContent = null;
    target.mTvTime = null;
  }
}
