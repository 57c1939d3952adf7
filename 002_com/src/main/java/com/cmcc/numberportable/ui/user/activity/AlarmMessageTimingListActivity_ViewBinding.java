/*
 * Binds four view fields of AlarmMessageTimingListActivity to views found under a root view, by
 * default the window decor view. Each lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with a message naming the field. No click handlers are attached.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class AlarmMessageTimingListActivity_ViewBinding implements Unbinder {
  private AlarmMessageTimingListActivity target;

  @UiThread
  public AlarmMessageTimingListActivity_ViewBinding(AlarmMessageTimingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmMessageTimingListActivity_ViewBinding(AlarmMessageTimingListActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.timingItemLayout = Utils.findRequiredViewAsType(source, R.id.timing_item_layout, "field 'timingItemLayout'", LinearLayout.class);
    target.timingRecyclerView = Utils.findRequiredViewAsType(source, R.id.timing_recyclerView, "field 'timingRecyclerView'", RecyclerView.class);
    // The field name and the id differ, so look up timing_no_data_layout when changing the layout.
    target.noAlarmLayout = Utils.findRequiredViewAsType(source, R.id.timing_no_data_layout, "field 'noAlarmLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMessageTimingListActivity target = this.target;
    // A second unbind throws since target is already null; with no listeners attached, nulling the
    // fields is the whole cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.timingItemLayout = null;
    target.timingRecyclerView = null;
    target.noAlarmLayout = null;
  }
}
