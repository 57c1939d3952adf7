/*
 * Binds AlarmMessageTimingDetailActivity's fields to its layout and routes clicks into three
 * handlers: onBtnclick for the two buttons, onImgclick for the seven day images, and onTextClick
 * for the title text. Views are found under a root view; the one-argument constructor uses the
 * window decor view, so the content view must already be set. Each clickable view is also kept in
 * a private field so unbind can remove its listener; unbind then nulls every activity field and
 * may be called only once.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class AlarmMessageTimingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AlarmMessageTimingDetailActivity target;

  /**
   * Each of these View fields keeps one clickable view for unbind; views bound without a click
   * handler are not stored here.
   */
  private View dateSettingBtnView;

  private View day7View;

  private View day1View;

  private View day2View;

  private View day3View;

  private View day4View;

  private View day5View;

  private View day6View;

  private View inputTitleView;

  private View saveTimeBtnView;

  @UiThread
  public AlarmMessageTimingDetailActivity_ViewBinding(AlarmMessageTimingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmMessageTimingDetailActivity_ViewBinding(final AlarmMessageTimingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.specificTimeTV = Utils.findRequiredViewAsType(source, R.id.choose_specific_time_tv, "field 'specificTimeTV'", TextView.class);
    target.specificDate = Utils.findRequiredViewAsType(source, R.id.choose_specific_date_tv, "field 'specificDate'", TextView.class);
    // The lookup message names both the field and the method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.date_setting_btn, "field 'dateSettingBtn' and method 'onBtnclick'");
    target.dateSettingBtn = Utils.castView(view, R.id.date_setting_btn, "field 'dateSettingBtn'", Button.class);
    dateSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam hands onBtnclick the clicked view typed as Button; this button and the save
        // button reach the same handler, told apart only by the Button passed in.
        target.onBtnclick(Utils.castParam(v, "doClick", 0, "onBtnclick", 0, Button.class));
      }
    });
    target.hourWheelPicker = Utils.findRequiredViewAsType(source, R.id.hourWheelPicker, "field 'hourWheelPicker'", WheelPicker.class);
    target.minuteWheelPicker = Utils.findRequiredViewAsType(source, R.id.minuteWheelPicker, "field 'minuteWheelPicker'", WheelPicker.class);
    // The seven day images are bound in the order day7, then day1 to day6, each to its own field
    // and to the same onImgclick handler, which receives the clicked ImageView.
    view = Utils.findRequiredView(source, R.id.day7, "field 'mDateDay7Iv' and method 'onImgclick'");
    target.mDateDay7Iv = Utils.castView(view, R.id.day7, "field 'mDateDay7Iv'", ImageView.class);
    day7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day1, "field 'mDateDay1Iv' and method 'onImgclick'");
    target.mDateDay1Iv = Utils.castView(view, R.id.day1, "field 'mDateDay1Iv'", ImageView.class);
    day1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day2, "field 'mDateDay2Iv' and method 'onImgclick'");
    target.mDateDay2Iv = Utils.castView(view, R.id.day2, "field 'mDateDay2Iv'", ImageView.class);
    day2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day3, "field 'mDateDay3Iv' and method 'onImgclick'");
    target.mDateDay3Iv = Utils.castView(view, R.id.day3, "field 'mDateDay3Iv'", ImageView.class);
    day3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day4, "field 'mDateDay4Iv' and method 'onImgclick'");
    target.mDateDay4Iv = Utils.castView(view, R.id.day4, "field 'mDateDay4Iv'", ImageView.class);
    day4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day5, "field 'mDateDay5Iv' and method 'onImgclick'");
    target.mDateDay5Iv = Utils.castView(view, R.id.day5, "field 'mDateDay5Iv'", ImageView.class);
    day5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.day6, "field 'mDateDay6Iv' and method 'onImgclick'");
    target.mDateDay6Iv = Utils.castView(view, R.id.day6, "field 'mDateDay6Iv'", ImageView.class);
    day6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgclick(Utils.castParam(v, "doClick", 0, "onImgclick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.input_title, "field 'inputTitleBtn' and method 'onTextClick'");
    target.inputTitleBtn = Utils.castView(view, R.id.input_title, "field 'inputTitleBtn'", TextView.class);
    inputTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onTextClick is called with no argument.
        target.onTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timing_detail_save_btn, "field 'saveTimeBtn' and method 'onBtnclick'");
    target.saveTimeBtn = Utils.castView(view, R.id.timing_detail_save_btn, "field 'saveTimeBtn'", Button.class);
    saveTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as the date-setting button, with the save button passed as the Button.
        target.onBtnclick(Utils.castParam(v, "doClick", 0, "onBtnclick", 0, Button.class));
      }
    });
    // isRepeatTv is display-only, so it gets no listener and no stored View.
    target.isRepeatTv = Utils.findRequiredViewAsType(source, R.id.isRepeatTv, "field 'isRepeatTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMessageTimingDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.specificTimeTV = null;
    target.specificDate = null;
    target.dateSettingBtn = null;
    target.hourWheelPicker = null;
    target.minuteWheelPicker = null;
    target.mDateDay7Iv = null;
    target.mDateDay1Iv = null;
    target.mDateDay2Iv = null;
    target.mDateDay3Iv = null;
    target.mDateDay4Iv = null;
    target.mDateDay5Iv = null;
    target.mDateDay6Iv = null;
    target.inputTitleBtn = null;
    target.saveTimeBtn = null;
    target.isRepeatTv = null;

    // Every stored view loses its listener; those anonymous listeners hold the activity, so this
    // cuts the views' path back to it.
    dateSettingBtnView.setOnClickListener(null);
    dateSettingBtnView = null;
    day7View.setOnClickListener(null);
    day7View = null;
    day1View.setOnClickListener(null);
    day1View = null;
    day2View.setOnClickListener(null);
    day2View = null;
    day3View.setOnClickListener(null);
    day3View = null;
    day4View.setOnClickListener(null);
    day4View = null;
    day5View.setOnClickListener(null);
    day5View = null;
    day6View.setOnClickListener(null);
    day6View = null;
    inputTitleView.setOnClickListener(null);
    inputTitleView = null;
    saveTimeBtnView.setOnClickListener(null);
    saveTimeBtnView = null;
  }
}
