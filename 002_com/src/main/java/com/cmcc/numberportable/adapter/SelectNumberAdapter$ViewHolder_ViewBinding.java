/*
 * Connects each view field of a SelectNumberAdapter row holder to its view in the inflated row,
 * and later releases them. The constructor looks up eight views by resource id in the source view
 * and stores them on the holder. unbind clears the same eight fields, using the holder reference
 * kept since construction.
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

public class SelectNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectNumberAdapter.ViewHolder holder;

  @UiThread
  public SelectNumberAdapter$ViewHolder_ViewBinding(SelectNumberAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails at once, naming the field in its message, if the row layout lacks this id
    // or holds another widget type there, so the layout and the holder fields must change
    // together.
    holder.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    holder.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
    holder.mLlContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mLlContacts'", LinearLayout.class);
    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    holder.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    holder.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    holder.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNumberAdapter.ViewHolder holder = this.holder;
    // The first unbind nulls the stored holder, so any later call ends here; each binding can be
    // cleared only once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvLetter = null;
    holder.mCheckBox = null;
    holder.mLlContacts = null;
    holder.mTvName = null;
    holder.mTvNumber = null;
    holder.mIvFuhao1 = null;
    holder.mIvFuhao2 = null;
    holder.mIvFuhao3 = null;
  }
}
