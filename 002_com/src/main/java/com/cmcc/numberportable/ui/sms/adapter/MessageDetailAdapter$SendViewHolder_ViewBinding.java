/*
 * Fills and clears the four view fields of a MessageDetailAdapter.SendViewHolder. The constructor
 * looks up each id in the source view with Utils.findRequiredViewAsType, which throws if a view is
 * missing or has another type. unbind nulls those fields and the stored target. A second unbind
 * therefore throws IllegalStateException, and binding must come first, on the UI thread.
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

public class MessageDetailAdapter$SendViewHolder_ViewBinding implements Unbinder {
  private MessageDetailAdapter.SendViewHolder target;

  @UiThread
  public MessageDetailAdapter$SendViewHolder_ViewBinding(MessageDetailAdapter.SendViewHolder target, View source) {
    this.target = target;

    target.sendTime = Utils.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
    target.sendContent = Utils.findRequiredViewAsType(source, R.id.send_content, "field 'sendContent'", TextView.class);
    target.sendBubble = Utils.findRequiredViewAsType(source, R.id.send_bubble, "field 'sendBubble'", LinearLayout.class);
    target.sendTag = Utils.findRequiredViewAsType(source, R.id.send_tag, "field 'sendTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailAdapter.SendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendTime = null;
    target.sendContent = null;
    target.sendBubble = null;
    target.sendTag = null;
  }
}
