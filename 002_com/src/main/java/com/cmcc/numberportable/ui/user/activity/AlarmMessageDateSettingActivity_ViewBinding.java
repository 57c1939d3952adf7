/*
 * Connects AlarmMessageDateSettingActivity's annotated fields to views in its layout and wires the
 * save button to saveDate, then undoes both in unbind. The one-argument constructor searches the
 * activity's decor view, so it must run after setContentView. Each lookup is required: a missing
 * id or a view of the wrong type fails at bind time with a message naming the field.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class AlarmMessageDateSettingActivity_ViewBinding implements Unbinder {
  private AlarmMessageDateSettingActivity target;

  /**
   * Kept only so unbind can detach the click listener from the save button.
   */
  private View dateSaveBtnView;

  @UiThread
  public AlarmMessageDateSettingActivity_ViewBinding(AlarmMessageDateSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmMessageDateSettingActivity_ViewBinding(final AlarmMessageDateSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.specificDateTv = Utils.findRequiredViewAsType(source, R.id.choose_specific_date_tv, "field 'specificDateTv'", TextView.class);
    target.dateYear = Utils.findRequiredViewAsType(source, R.id.date_year, "field 'dateYear'", WheelYearPicker.class);
    target.dateMonth = Utils.findRequiredViewAsType(source, R.id.date_month, "field 'dateMonth'", WheelPicker.class);
    target.dateDay = Utils.findRequiredViewAsType(source, R.id.date_day, "field 'dateDay'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.date_save_btn, "field 'dateSaveBtn' and method 'saveDate'");
    target.dateSaveBtn = Utils.castView(view, R.id.date_save_btn, "field 'dateSaveBtn'", Button.class);
    dateSaveBtnView = view;
    // The debouncing listener suppresses clicks that arrive before it re-enables itself, so a
    // quick double tap does not call saveDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMessageDateSettingActivity target = this.target;
    // unbind may run once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.specificDateTv = null;
    target.dateYear = null;
    target.dateMonth = null;
    target.dateDay = null;
    target.dateSaveBtn = null;

    // The anonymous listener holds the activity, so removing it drops the button's path back to
    // the activity.
    dateSaveBtnView.setOnClickListener(null);
    dateSaveBtnView = null;
  }
}
