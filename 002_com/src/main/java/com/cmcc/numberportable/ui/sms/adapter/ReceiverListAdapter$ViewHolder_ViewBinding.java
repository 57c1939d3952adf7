/*
 * Binds the seven views of a receiver row to the fields of ReceiverListAdapter.ViewHolder, and
 * clears them again in unbind. The constructor finds each view by id in source and casts it to the
 * field's type. The unbind method nulls all seven fields and can run only once per binding object.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ReceiverListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Setting it to null in unbind marks this binding as cleared.
   */
  private ReceiverListAdapter.ViewHolder target;

  @UiThread
  public ReceiverListAdapter$ViewHolder_ViewBinding(ReceiverListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the id is not in source or
    // the view has another type, so the row layout must hold all seven ids.
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverNumber = Utils.findRequiredViewAsType(source, R.id.receiver_number, "field 'receiverNumber'", TextView.class);
    target.receiverInfoView = Utils.findRequiredViewAsType(source, R.id.receiver_info_view, "field 'receiverInfoView'", LinearLayout.class);
    target.receiverNumberTag1 = Utils.findRequiredViewAsType(source, R.id.receiver_number_tag1, "field 'receiverNumberTag1'", ImageView.class);
    target.receiverNumberTag2 = Utils.findRequiredViewAsType(source, R.id.receiver_number_tag2, "field 'receiverNumberTag2'", ImageView.class);
    target.receiverNumberTag3 = Utils.findRequiredViewAsType(source, R.id.receiver_number_tag3, "field 'receiverNumberTag3'", ImageView.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiver_layout, "field 'receiverLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiverListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second call fail at the check above instead of
    // nulling a holder that is already cleared.
    this.target = null;

    target.receiverName = null;
    target.receiverNumber = null;
    target.receiverInfoView = null;
    target.receiverNumberTag1 = null;
    target.receiverNumberTag2 = null;
    target.receiverNumberTag3 = null;
    target.receiverLayout = null;
  }
}
