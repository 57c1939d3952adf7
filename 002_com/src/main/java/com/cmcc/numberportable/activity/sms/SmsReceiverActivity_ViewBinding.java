/*
 * Binds the receiver-list screen by finding the required RecyclerView into the activity's field
 * and wiring the back view to clickBack through a debouncing listener. unbind reverses this once,
 * nulling the list field and removing the back listener; a second call throws
 * IllegalStateException.
 */
package com.cmcc.numberportable.activity.sms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SmsReceiverActivity_ViewBinding implements Unbinder {
  private SmsReceiverActivity target;

  /**
   * Kept only so unbind can remove the back listener, since the activity has no field for this
   * view.
   */
  private View ivBackView;

  @UiThread
  public SmsReceiverActivity_ViewBinding(SmsReceiverActivity target) {
    // Lookups are rooted at the decor view, so the activity's layout must be set before binding or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsReceiverActivity_ViewBinding(final SmsReceiverActivity target, View source) {
    this.target = target;

    View view;
    target.mRvReceiver = Utils.findRequiredViewAsType(source, R.id.rv_receiver, "field 'mRvReceiver'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsReceiverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvReceiver = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
