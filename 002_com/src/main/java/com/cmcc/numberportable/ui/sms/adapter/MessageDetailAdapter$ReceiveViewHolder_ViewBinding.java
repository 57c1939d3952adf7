/*
 * Fills and clears the four view fields of a MessageDetailAdapter.ReceiveViewHolder. The
 * constructor looks up each id in the source view with Utils.findRequiredViewAsType and stores the
 * result on the holder. That call throws if a view is missing or has another type. unbind nulls
 * the same fields and drops the stored target, so the constructor must run first, on the UI
 * thread.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class MessageDetailAdapter$ReceiveViewHolder_ViewBinding implements Unbinder {
  private MessageDetailAdapter.ReceiveViewHolder target;

  @UiThread
  public MessageDetailAdapter$ReceiveViewHolder_ViewBinding(MessageDetailAdapter.ReceiveViewHolder target, View source) {
    this.target = target;

    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    target.receiveContent = Utils.findRequiredViewAsType(source, R.id.receive_content, "field 'receiveContent'", TextView.class);
    target.receiveBubble = Utils.findRequiredViewAsType(source, R.id.receive_bubble, "field 'receiveBubble'", LinearLayout.class);
    target.receiveTag = Utils.findRequiredViewAsType(source, R.id.receive_tag, "field 'receiveTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailAdapter.ReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind hits the null check above and
    // throws instead of running again.
    this.target = null;

    target.receiveTime = null;
    target.receiveContent = null;
    target.receiveBubble = null;
    target.receiveTag = null;
  }
}
