/*
 * Binds the five views of SmsReceiverAdapter.ViewHolder. The name and number texts and the three
 * fuhao marker images are looked up by id in the item view and cast into the holder's fields. It
 * fails if an id is missing or has another type. unbind() later clears all five fields and the
 * stored target.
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

public class SmsReceiverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsReceiverAdapter.ViewHolder target;

  @UiThread
  public SmsReceiverAdapter$ViewHolder_ViewBinding(SmsReceiverAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    target.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    target.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsReceiverAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind() throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNumber = null;
    target.mIvFuhao1 = null;
    target.mIvFuhao2 = null;
    target.mIvFuhao3 = null;
  }
}
