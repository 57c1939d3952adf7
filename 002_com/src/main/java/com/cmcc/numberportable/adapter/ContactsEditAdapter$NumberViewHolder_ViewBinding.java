/*
 * Connects a NumberViewHolder to the number EditText of its row and releases it on unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsEditAdapter$NumberViewHolder_ViewBinding implements Unbinder {
  private ContactsEditAdapter.NumberViewHolder target;

  @UiThread
  public ContactsEditAdapter$NumberViewHolder_ViewBinding(ContactsEditAdapter.NumberViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming mEtNumber, when et_number is absent or is not an EditText.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsEditAdapter.NumberViewHolder target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNumber = null;
  }
}
