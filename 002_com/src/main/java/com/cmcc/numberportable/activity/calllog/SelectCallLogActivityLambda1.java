/*
 * Acts as SelectCallLogAdapter's item-click listener: each item click calls setTextViewText on the
 * SelectCallLogActivity passed to create.
 */
package com.cmcc.numberportable.activity.calllog;

import com.cmcc.numberportable.adapter.SelectCallLogAdapter;

final class SelectCallLogActivityLambda1 implements SelectCallLogAdapter.OnItemClickListener {
  private final SelectCallLogActivity activity;

  private SelectCallLogActivityLambda1(SelectCallLogActivity activity) {
    this.activity = activity;
  }

  public static SelectCallLogAdapter.OnItemClickListener create(SelectCallLogActivity activity) {
    return new SelectCallLogActivityLambda1(activity);
  }

  @Override
  public void onItemClick() {
    activity.setTextViewText();
  }
}
