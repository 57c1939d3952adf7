/*
 * Attaches the views of one contact row in the dial-pad search results to a ContactViewHolder, and
 * later releases them. The constructor finds each view by id in the row view and assigns it to the
 * matching holder field. It fails at once if a view is missing or has the wrong type. unbind()
 * clears the stored holder before nulling the fields, so it can be called only once per binding.
 * Both methods run on the UI thread.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class DialPadSearchResultAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind().
   */
  private DialPadSearchResultAdapter.ContactViewHolder target;

  @UiThread
  public DialPadSearchResultAdapter$ContactViewHolder_ViewBinding(
      DialPadSearchResultAdapter.ContactViewHolder target, View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.contactNumberTag = Utils.findRequiredViewAsType(source, R.id.contact_number_tag, "field 'contactNumberTag'", ImageView.class);
    target.contactNumberTagHide = Utils.findRequiredViewAsType(source, R.id.contact_number_tag_hide, "field 'contactNumberTagHide'", TextView.class);
    // Uses the same view-type id as the call-log row binding, so both layouts must define it.
    target.dialPadSearchResultViewType = Utils.findRequiredViewAsType(source, R.id.dial_pad_search_result_view_type, "field 'dialPadSearchResultViewType'", TextView.class);
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumber'", TextView.class);
    target.contactMoreInfo = Utils.findRequiredViewAsType(source, R.id.contact_more_info, "field 'contactMoreInfo'", ImageView.class);
    target.navigateToContactDetail = Utils.findRequiredViewAsType(source, R.id.navigate_to_contact_detail, "field 'navigateToContactDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialPadSearchResultAdapter.ContactViewHolder target = this.target;
    // The first unbind() leaves target null, so calling it again throws "Bindings already
    // cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same seven fields the constructor assigned.
    target.contactName = null;
    target.contactNumberTag = null;
    target.contactNumberTagHide = null;
    target.dialPadSearchResultViewType = null;
    target.contactNumber = null;
    target.contactMoreInfo = null;
    target.navigateToContactDetail = null;
  }
}
