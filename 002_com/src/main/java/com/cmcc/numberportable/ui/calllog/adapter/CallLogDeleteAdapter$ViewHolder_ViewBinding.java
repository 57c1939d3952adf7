/*
 * Looks up each view of one row of the call-log delete list inside the inflated row and stores it
 * in the matching ViewHolder field, and later clears those fields again. The constructor must run
 * first, and unbind may run only once, because it drops its own reference to the holder.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class CallLogDeleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is null after unbind, and unbind uses that to
   * detect a repeated call.
   */
  private CallLogDeleteAdapter.ViewHolder holder;

  @UiThread
  public CallLogDeleteAdapter$ViewHolder_ViewBinding(CallLogDeleteAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup searches the source row by id and casts the result to the field type; a missing
    // view or a view of another type makes the library throw, and the quoted field name appears in
    // that error message.
    holder.callLogCheckbox = Utils.findRequiredViewAsType(source, R.id.call_log_checkbox, "field 'callLogCheckbox'", CheckBox.class);
    holder.callLogIcon = Utils.findRequiredViewAsType(source, R.id.call_log_icon, "field 'callLogIcon'", ImageView.class);
    holder.callLogName = Utils.findRequiredViewAsType(source, R.id.call_log_name, "field 'callLogName'", TextView.class);
    holder.callLogNumberTag = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag, "field 'callLogNumberTag'", ImageView.class);
    holder.callLogNumberTagHide = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag_hide, "field 'callLogNumberTagHide'", TextView.class);
    holder.callLogLocation = Utils.findRequiredViewAsType(source, R.id.call_log_location, "field 'callLogLocation'", TextView.class);
    holder.callLogTag = Utils.findRequiredViewAsType(source, R.id.call_log_tag, "field 'callLogTag'", TextView.class);
    holder.callLogMoreInfo = Utils.findRequiredViewAsType(source, R.id.call_log_more_info, "field 'callLogMoreInfo'", ImageView.class);
    holder.callLogTime = Utils.findRequiredViewAsType(source, R.id.call_log_time, "field 'callLogTime'", TextView.class);
    holder.navigateToCallLogDetail = Utils.findRequiredViewAsType(source, R.id.navigate_to_call_log_detail, "field 'navigateToCallLogDetail'", RelativeLayout.class);
    holder.itemCallLogDelete = Utils.findRequiredViewAsType(source, R.id.item_call_log_delete, "field 'itemCallLogDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogDeleteAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the reference already cleared and fails here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before nulling the fields makes any later unbind hit the check above.
    this.holder = null;

    holder.callLogCheckbox = null;
    holder.callLogIcon = null;
    holder.callLogName = null;
    holder.callLogNumberTag = null;
    holder.callLogNumberTagHide = null;
    holder.callLogLocation = null;
    holder.callLogTag = null;
    holder.callLogMoreInfo = null;
    holder.callLogTime = null;
    holder.navigateToCallLogDetail = null;
    holder.itemCallLogDelete = null;
  }
}
