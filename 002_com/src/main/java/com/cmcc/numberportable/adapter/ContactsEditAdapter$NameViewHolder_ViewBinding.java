/*
 * Connects a NameViewHolder to the name EditText of its row, and on unbind drops both the holder
 * reference and that field.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ContactsEditAdapter$NameViewHolder_ViewBinding implements Unbinder {
  private ContactsEditAdapter.NameViewHolder target;

  @UiThread
  public ContactsEditAdapter$NameViewHolder_ViewBinding(ContactsEditAdapter.NameViewHolder target,
      View source) {
    this.target = target;

    // Throws with the field name in the message if et_name is missing or is not an EditText.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsEditAdapter.NameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
  }
}
