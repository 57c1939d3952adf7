/*
 * Passes each WatchInfo clicked in a WatchAdapter, together with the captured SelectWatchActivity,
 * to the activity's static handler _lambda$initView$0.
 */
package com.cmcc.numberportable.activity.watch;

import com.cmcc.numberportable.adapter.WatchAdapter;
import com.cmcc.numberportable.bean.WatchInfo;

final class SelectWatchActivityLambda1 implements WatchAdapter.WatchItemClickListener {
  private final SelectWatchActivity activity;

  private SelectWatchActivityLambda1(SelectWatchActivity activity) {
    this.activity = activity;
  }

  public static WatchAdapter.WatchItemClickListener lambdaFactory$(SelectWatchActivity activity) {
    return new SelectWatchActivityLambda1(activity);
  }

  @Override
  public void onItemClick(WatchInfo info) {
    SelectWatchActivity._lambda$initView$0(activity, info);
  }
}
