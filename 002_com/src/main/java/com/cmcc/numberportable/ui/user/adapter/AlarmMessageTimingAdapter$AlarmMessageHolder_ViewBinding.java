/*
 * Binds the five view fields of an AlarmMessageHolder to views found by id in its item view, and
 * sets them back to null on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, so the fields are usable only after construction, and unbind may run only
 * once.
 */
package com.cmcc.numberportable.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.PlayProgressView;
import com.cmcc.numberportable.ui.component.SwitchButton;

//	    item视图内容
public class AlarmMessageTimingAdapter$AlarmMessageHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which is how a second unbind is detected.
     */
    private AlarmMessageTimingAdapter.AlarmMessageHolder target;

    @UiThread
    public AlarmMessageTimingAdapter$AlarmMessageHolder_ViewBinding(AlarmMessageTimingAdapter.AlarmMessageHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.playRecordBtn = Utils.findRequiredViewAsType(source, R.id.play_record_btn, "field 'playRecordBtn'", ImageButton.class);
        target.stopRecordBtn = Utils.findRequiredViewAsType(source, R.id.stop_record_btn, "field 'stopRecordBtn'", PlayProgressView.class);
        target.timingItemName = Utils.findRequiredViewAsType(source, R.id.timing_item_name, "field 'timingItemName'", TextView.class);
        target.timingSwitchBtn = Utils.findRequiredViewAsType(source, R.id.timing_item_switchBtn, "field 'timingSwitchBtn'", SwitchButton.class);
        target.timingTime = Utils.findRequiredViewAsType(source, R.id.timing_time_tv, "field 'timingTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmMessageTimingAdapter.AlarmMessageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playRecordBtn = null;
        target.stopRecordBtn = null;
        target.timingItemName = null;
        target.timingSwitchBtn = null;
        target.timingTime = null;
    }
}
