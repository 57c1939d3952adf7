/*
 * Assigns the eight views of one selectable contact row, including the letter header and three
 * mark icons, into SelectContactsAdapter.ViewHolder. It nulls them again on unbind under the
 * Butter Knife Unbinder contract, runs once per holder from the holder's constructor, and allows
 * unbind only once.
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

public class SelectContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectContactsAdapter.ViewHolder target;

  @UiThread
  public SelectContactsAdapter$ViewHolder_ViewBinding(SelectContactsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is required: a missing id or a view of another class throws an error naming the
    // quoted field.
    target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
    // mLlContacts is the row container that later receives the click listener in the adapter.
    target.mLlContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mLlContacts'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    target.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    target.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactsAdapter.ViewHolder target = this.target;
    // Reading and then clearing target makes any second unbind throw here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLetter = null;
    target.mCheckBox = null;
    target.mLlContacts = null;
    target.mTvName = null;
    target.mTvNumber = null;
    target.mIvFuhao1 = null;
    target.mIvFuhao2 = null;
    target.mIvFuhao3 = null;
  }
}
