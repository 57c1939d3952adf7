/*
 * Connects the five view fields of an alarm row holder to the views in its row layout and detaches
 * them again. The constructor looks up each view by id inside source and casts it to the field's
 * type, so it must run after the row layout has been inflated. unbind then sets the same fields to
 * null and may be called only once per binding.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.PlayProgressView;
import com.cmcc.numberportable.component.SwitchButton;

public class AlarmMessageTimingAdapter$AlarmMessageHolder_ViewBinding implements Unbinder {
  private AlarmMessageTimingAdapter.AlarmMessageHolder target;

  @UiThread
  public AlarmMessageTimingAdapter$AlarmMessageHolder_ViewBinding(AlarmMessageTimingAdapter.AlarmMessageHolder target,
      View source) {
    this.target = target;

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
    // A second unbind finds target already null and throws, so a repeated call fails loudly
    // instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playRecordBtn = null;
    target.stopRecordBtn = null;
    target.timingItemName = null;
    target.timingSwitchBtn = null;
    target.timingTime = null;
  }
}
