/*
 * Attaches the views of one call-log row in the dial-pad search results to a CallLogViewHolder,
 * and detaches them again. The constructor finds each view by its id inside the given row view and
 * stores it in the matching holder field. unbind() is the reverse: it drops the stored holder
 * first and then nulls each field, so the row's views are no longer held through the holder. Both
 * methods are meant to run on the UI thread.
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

public class DialPadSearchResultAdapter$CallLogViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder from construction until unbind(); null means the bindings were already
   * cleared.
   */
  private DialPadSearchResultAdapter.CallLogViewHolder target;

  @UiThread
  public DialPadSearchResultAdapter$CallLogViewHolder_ViewBinding(
      DialPadSearchResultAdapter.CallLogViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name goes into that error message.
    target.callLogIcon = Utils.findRequiredViewAsType(source, R.id.call_log_icon, "field 'callLogIcon'", ImageView.class);
    target.callLogName = Utils.findRequiredViewAsType(source, R.id.call_log_name, "field 'callLogName'", TextView.class);
    target.callLogNumberTag = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag, "field 'callLogNumberTag'", ImageView.class);
    target.callLogNumberTagHide = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag_hide, "field 'callLogNumberTagHide'", TextView.class);
    target.callLogNumberHide = Utils.findRequiredViewAsType(source, R.id.call_log_number_hide, "field 'callLogNumberHide'", TextView.class);
    // The same view-type id is also bound by the contact row binding, so both row layouts share
    // it.
    target.dialPadSearchResultViewType = Utils.findRequiredViewAsType(source, R.id.dial_pad_search_result_view_type, "field 'dialPadSearchResultViewType'", TextView.class);
    target.callLogLocation = Utils.findRequiredViewAsType(source, R.id.call_log_location, "field 'callLogLocation'", TextView.class);
    target.callLogTag = Utils.findRequiredViewAsType(source, R.id.call_log_tag, "field 'callLogTag'", TextView.class);
    target.callLogMoreInfo = Utils.findRequiredViewAsType(source, R.id.call_log_more_info, "field 'callLogMoreInfo'", ImageView.class);
    target.callLogTime = Utils.findRequiredViewAsType(source, R.id.call_log_time, "field 'callLogTime'", TextView.class);
    target.navigateToCallLogDetail = Utils.findRequiredViewAsType(source, R.id.navigate_to_call_log_detail, "field 'navigateToCallLogDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialPadSearchResultAdapter.CallLogViewHolder target = this.target;
    // Guards against a second unbind(): the first call sets target to null, so a repeat call fails
    // here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, keeping the two lists in step; a field added to
    // one should be added to the other.
    target.callLogIcon = null;
    target.callLogName = null;
    target.callLogNumberTag = null;
    target.callLogNumberTagHide = null;
    target.callLogNumberHide = null;
    target.dialPadSearchResultViewType = null;
    target.callLogLocation = null;
    target.callLogTag = null;
    target.callLogMoreInfo = null;
    target.callLogTime = null;
    target.navigateToCallLogDetail = null;
  }
}
