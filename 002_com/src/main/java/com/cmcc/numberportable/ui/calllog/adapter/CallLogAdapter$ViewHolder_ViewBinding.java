/*
 * Binds the nine view fields of a call-log row holder to the views of an inflated row, and later
 * clears them. The constructor fills every field from the source view by resource id, and unbind
 * drops those references; unbind can run only once per binding.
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

public class CallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private CallLogAdapter.ViewHolder target;

    /**
     * Each lookup finds the view by id under source and casts it to the field's type. A missing or
     * mismatched view throws, and the string names the field in that error.
     */
    @UiThread
    public CallLogAdapter$ViewHolder_ViewBinding(CallLogAdapter.ViewHolder target, View source) {
        this.target = target;

        target.callLogIcon = Utils.findRequiredViewAsType(source, R.id.call_log_icon, "field 'callLogIcon'", ImageView.class);
        target.callLogName = Utils.findRequiredViewAsType(source, R.id.call_log_name, "field 'callLogName'", TextView.class);
        target.callLogNumberTag = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag, "field 'callLogNumberTag'", ImageView.class);
        target.callLogNumberTagHide = Utils.findRequiredViewAsType(source, R.id.call_log_number_tag_hide, "field 'callLogNumberTagHide'", TextView.class);
        target.callLogLocation = Utils.findRequiredViewAsType(source, R.id.call_log_location, "field 'callLogLocation'", TextView.class);
        target.callLogTag = Utils.findRequiredViewAsType(source, R.id.call_log_tag, "field 'callLogTag'", TextView.class);
        target.callLogMoreInfo = Utils.findRequiredViewAsType(source, R.id.call_log_more_info, "field 'callLogMoreInfo'", ImageView.class);
        target.callLogTime = Utils.findRequiredViewAsType(source, R.id.call_log_time, "field 'callLogTime'", TextView.class);
        target.navigateToCallLogDetail = Utils.findRequiredViewAsType(source, R.id.navigate_to_call_log_detail, "field 'navigateToCallLogDetail'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallLogAdapter.ViewHolder target = this.target;
        // A second call finds target already null and fails here rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's view references, so the row views are no longer reachable through
        // it.
        target.callLogIcon = null;
        target.callLogName = null;
        target.callLogNumberTag = null;
        target.callLogNumberTagHide = null;
        target.callLogLocation = null;
        target.callLogTag = null;
        target.callLogMoreInfo = null;
        target.callLogTime = null;
        target.navigateToCallLogDetail = null;
    }
}
