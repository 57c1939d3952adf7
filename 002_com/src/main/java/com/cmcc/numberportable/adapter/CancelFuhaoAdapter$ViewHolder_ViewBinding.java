/*
 * Wires a CancelFuhaoAdapter.ViewHolder to its row layout. The constructor looks up eight required
 * views by id in the source view and casts each to the type of its field. unbind later sets all
 * eight fields to null. The target reference is cleared first, so the binding can be released only
 * once.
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

public class CancelFuhaoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CancelFuhaoAdapter.ViewHolder target;

  @UiThread
  public CancelFuhaoAdapter$ViewHolder_ViewBinding(CancelFuhaoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row or the view has another type,
    // so the layout must keep all eight ids.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'mIvNumber'", ImageView.class);
    target.mLlCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'mLlCount'", LinearLayout.class);
    target.mTvContactsCount = Utils.findRequiredViewAsType(source, R.id.tv_contacts_count, "field 'mTvContactsCount'", TextView.class);
    target.mTvSmsCount = Utils.findRequiredViewAsType(source, R.id.tv_sms_count, "field 'mTvSmsCount'", TextView.class);
    target.mTvCalllogCount = Utils.findRequiredViewAsType(source, R.id.tv_calllog_count, "field 'mTvCalllogCount'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvCancelFuhao = Utils.findRequiredViewAsType(source, R.id.tv_cancel_fuhao, "field 'mTvCancelFuhao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelFuhaoAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mIvNumber = null;
    target.mLlCount = null;
    target.mTvContactsCount = null;
    target.mTvSmsCount = null;
    target.mTvCalllogCount = null;
    target.mTvHint = null;
    target.mTvCancelFuhao = null;
  }
}
