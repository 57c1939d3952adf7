/*
 * Turns a compound button's checked-state callback into a call to
 * AlarmMessageTimingAdapter.onSwitchCheckedChanged. The adapter, the row holder and the AlarmInfo
 * captured by create travel with every toggle, so the static handler knows which alarm row's
 * switch changed.
 */
package com.cmcc.numberportable.adapter;

import android.widget.CompoundButton;

import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;

final class AlarmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final AlarmMessageTimingAdapter.AlarmMessageHolder holder;
  private final AlarmInfo info;
  private final AlarmMessageTimingAdapter adapter;

  private AlarmCheckedChangeListener(AlarmMessageTimingAdapter adapter,
          AlarmMessageTimingAdapter.AlarmMessageHolder holder, AlarmInfo info) {
    this.adapter = adapter;
    this.holder = holder;
    this.info = info;
  }

  /**
   * Each call builds a new listener. Binding it to a row ties that row's switch to the given
   * AlarmInfo until the listener is replaced.
   */
  public static CompoundButton.OnCheckedChangeListener create(AlarmMessageTimingAdapter adapter
          , AlarmMessageTimingAdapter.AlarmMessageHolder holder, AlarmInfo info) {
    return new AlarmCheckedChangeListener(adapter, holder, info);
  }

  @Override
  public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    // Passes the button and its new checked state through unchanged.
    AlarmMessageTimingAdapter.onSwitchCheckedChanged(adapter, holder, info, v, isChecked);
  }
}
