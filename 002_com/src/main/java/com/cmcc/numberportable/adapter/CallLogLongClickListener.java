/*
 * Routes long presses on a call-log row to CallLogAdapter with the CallLogInfo captured at
 * creation. Unlike the click listeners, it adds no trace-engine hooks.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;

final class CallLogLongClickListener implements View.OnLongClickListener {
  private final CallLogAdapter adapter;
  private final CallLogInfo info;

  private CallLogLongClickListener(CallLogAdapter adapter, CallLogInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  public static View.OnLongClickListener create(CallLogAdapter adapter, CallLogInfo info) {
    return new CallLogLongClickListener(adapter, info);
  }

  @Override
  public boolean onLongClick(View view) {
    // The adapter's boolean goes straight back to Android, which treats true as the long press
    // having been consumed.
    return adapter.lambda$buindViewHolder$1(info ,view);
  }
}
