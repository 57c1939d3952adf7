/*
 * Connects a FooterViewHolder to the three vice-number toggle images of the contact editor footer
 * and clears them on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsEditAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private ContactsEditAdapter.FooterViewHolder target;

  @UiThread
  public ContactsEditAdapter$FooterViewHolder_ViewBinding(ContactsEditAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // The lookup runs against the source view handed in, here the adapter's own footer view, and
    // throws if the id is absent or the view is not an ImageView.
    target.mIvFuhao1 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao1, "field 'mIvFuhao1'", ImageView.class);
    target.mIvFuhao2 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao2, "field 'mIvFuhao2'", ImageView.class);
    target.mIvFuhao3 = Utils.findRequiredViewAsType(source, R.id.iv_fuhao3, "field 'mIvFuhao3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsEditAdapter.FooterViewHolder target = this.target;
    // Rejects a second unbind; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFuhao1 = null;
    target.mIvFuhao2 = null;
    target.mIvFuhao3 = null;
  }
}
