/*
 * Butter Knife binder that stores SmsReceiverListActivity's title bar and receiver ListView, found
 * under the root view, in the activity's fields. unbind nulls both fields and works only once; no
 * click listeners are attached.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class SmsReceiverListActivity_ViewBinding implements Unbinder {
  private SmsReceiverListActivity target;

  @UiThread
  public SmsReceiverListActivity_ViewBinding(SmsReceiverListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsReceiverListActivity_ViewBinding(SmsReceiverListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.receiverList = Utils.findRequiredViewAsType(source, R.id.receiver_list, "field 'receiverList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsReceiverListActivity target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.receiverList = null;
  }
}
