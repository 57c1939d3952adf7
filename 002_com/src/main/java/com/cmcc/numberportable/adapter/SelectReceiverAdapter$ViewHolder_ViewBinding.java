/*
 * Connects the five view fields of a SelectReceiverAdapter row holder to the views in its row, and
 * clears them again on unbind. The constructor requires each id to be present with the given
 * widget type. unbind nulls the stored holder before clearing the fields, so a second call throws.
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

public class SelectReceiverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectReceiverAdapter.ViewHolder holder;

  @UiThread
  public SelectReceiverAdapter$ViewHolder_ViewBinding(SelectReceiverAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing view or a view of another type throws here, with the field name in the message.
    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    holder.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    holder.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    holder.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReceiverAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvName = null;
    holder.mTvNumber = null;
    holder.mIvFuhao1 = null;
    holder.mIvFuhao2 = null;
    holder.mIvFuhao3 = null;
  }
}
