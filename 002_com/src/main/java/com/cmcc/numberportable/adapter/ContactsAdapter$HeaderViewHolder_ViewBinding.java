/*
 * Fills the view fields of ContactsAdapter.HeaderViewHolder from the inflated header layout and
 * clears them again in unbind. The three row containers and three labels line up by number with
 * the three vice-number slots that the adapter's bindHeader shows or hides.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.HeaderViewHolder holder;

  @UiThread
  public ContactsAdapter$HeaderViewHolder_ViewBinding(ContactsAdapter.HeaderViewHolder holder,
      View source) {
    this.holder = holder;

    // Each required lookup fails when the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    holder.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    holder.mLlFuhao1 = Utils.findRequiredViewAsType(source, R.id.ll_fuhao1, "field 'mLlFuhao1'", LinearLayout.class);
    holder.mLlFuhao2 = Utils.findRequiredViewAsType(source, R.id.ll_fuhao2, "field 'mLlFuhao2'", LinearLayout.class);
    holder.mLlFuhao3 = Utils.findRequiredViewAsType(source, R.id.ll_fuhao3, "field 'mLlFuhao3'", LinearLayout.class);
    holder.mTvFuhao1 = Utils.findRequiredViewAsType(source, R.id.tv_fuhao1, "field 'mTvFuhao1'", TextView.class);
    holder.mTvFuhao2 = Utils.findRequiredViewAsType(source, R.id.tv_fuhao2, "field 'mTvFuhao2'", TextView.class);
    holder.mTvFuhao3 = Utils.findRequiredViewAsType(source, R.id.tv_fuhao3, "field 'mTvFuhao3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.holder before nulling the views is what lets a repeated unbind hit the
    // "already cleared" check.
    ContactsAdapter.HeaderViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvGroup = null;
    holder.mLlFuhao1 = null;
    holder.mLlFuhao2 = null;
    holder.mLlFuhao3 = null;
    holder.mTvFuhao1 = null;
    holder.mTvFuhao2 = null;
    holder.mTvFuhao3 = null;
  }
}
