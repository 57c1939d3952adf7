/*
 * Binds the nine views of a contact row to SmsAddReceiverAdapter.ContactViewHolder, and nulls them
 * again in unbind. Eight lookups are cast to their field's type, while diverLine is fetched with
 * findRequiredView and kept as a plain View. If any id is missing from source, the constructor
 * throws with a message naming the field.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SmsAddReceiverAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private SmsAddReceiverAdapter.ContactViewHolder target;

  @UiThread
  public SmsAddReceiverAdapter$ContactViewHolder_ViewBinding(
      SmsAddReceiverAdapter.ContactViewHolder target, View source) {
    this.target = target;

    target.itemCheckbox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'itemCheckbox'", CheckBox.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumber'", TextView.class);
    target.contactPinyinHide = Utils.findRequiredViewAsType(source, R.id.contact_pinyin_hide, "field 'contactPinyinHide'", TextView.class);
    target.contactIDHide = Utils.findRequiredViewAsType(source, R.id.contact_ID_hide, "field 'contactIDHide'", TextView.class);
    target.contactNumberTagLinear = Utils.findRequiredViewAsType(source, R.id.contact_number_tag_linear, "field 'contactNumberTagLinear'", LinearLayout.class);
    target.contactContent = Utils.findRequiredViewAsType(source, R.id.contact_content, "field 'contactContent'", LinearLayout.class);
    // Only this lookup skips the type check, because the field is declared as View.
    target.diverLine = Utils.findRequiredView(source, R.id.diver_line, "field 'diverLine'");
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAddReceiverAdapter.ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws IllegalStateException at the check above
    // instead of running again.
    this.target = null;

    target.itemCheckbox = null;
    target.contactName = null;
    target.contactNumber = null;
    target.contactPinyinHide = null;
    target.contactIDHide = null;
    target.contactNumberTagLinear = null;
    target.contactContent = null;
    target.diverLine = null;
    target.contactLayout = null;
  }
}
