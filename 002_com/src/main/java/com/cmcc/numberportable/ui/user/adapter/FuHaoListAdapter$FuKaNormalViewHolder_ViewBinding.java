package com.cmcc.numberportable.ui.user.adapter;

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

public class FuHaoListAdapter$FuKaNormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind. The null check in unbind relies on this
   * field to detect a second call.
   */
  private FuHaoListAdapter.FuKaNormalViewHolder target;

  @UiThread
  public FuHaoListAdapter$FuKaNormalViewHolder_ViewBinding(FuHaoListAdapter.FuKaNormalViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view whose class differs from the one given, throws IllegalStateException
    // with the quoted field name in the message. The row layout must therefore hold every id used
    // here.
    target.fukaNumber = Utils.findRequiredViewAsType(source, R.id.fuka_number, "field 'fukaNumber'", TextView.class);
    target.fukaTitle = Utils.findRequiredViewAsType(source, R.id.fuka_title, "field 'fukaTitle'", RelativeLayout.class);
    target.fukaNumberTag = Utils.findRequiredViewAsType(source, R.id.fuka_number_tag, "field 'fukaNumberTag'", ImageView.class);
    target.fukaDesc = Utils.findRequiredViewAsType(source, R.id.fuka_desc, "field 'fukaDesc'", TextView.class);
    target.fukaMoreInfo = Utils.findRequiredViewAsType(source, R.id.fuka_more_info, "field 'fukaMoreInfo'", LinearLayout.class);
    target.fukaTapForMoreInfo = Utils.findRequiredViewAsType(source, R.id.fuka_tap_for_more_info, "field 'fukaTapForMoreInfo'", LinearLayout.class);
    target.fukaMoreIv = Utils.findRequiredViewAsType(source, R.id.fuka_more_iv, "field 'fukaMoreIv'", ImageView.class);
    target.fukaMore = Utils.findRequiredViewAsType(source, R.id.fuka_more, "field 'fukaMore'", RelativeLayout.class);
    target.fukaCollapse = Utils.findRequiredViewAsType(source, R.id.fuka_collapse, "field 'fukaCollapse'", RelativeLayout.class);
    target.interceptStatus = Utils.findRequiredViewAsType(source, R.id.intercept_status, "field 'interceptStatus'", TextView.class);
    // This uses findRequiredView, not the typed lookup, so the field receives a plain View with no
    // class check. Only the id must exist.
    target.fukaFunctionDivider = Utils.findRequiredView(source, R.id.fuka_function_divider, "field 'fukaFunctionDivider'");
    target.interceptInfo = Utils.findRequiredViewAsType(source, R.id.intercept_info, "field 'interceptInfo'", RelativeLayout.class);
    target.alarmMessageTitle = Utils.findRequiredViewAsType(source, R.id.alarm_message_title, "field 'alarmMessageTitle'", TextView.class);
    target.alarmMessageInfo = Utils.findRequiredViewAsType(source, R.id.alarm_message_info, "field 'alarmMessageInfo'", RelativeLayout.class);
    target.fukaExpandDetail = Utils.findRequiredViewAsType(source, R.id.fuka_expand_detail, "field 'fukaExpandDetail'", LinearLayout.class);
    target.layoutFuka = Utils.findRequiredViewAsType(source, R.id.layout_fuka, "field 'layoutFuka'", RelativeLayout.class);
    target.fukaInfoNormal = Utils.findRequiredViewAsType(source, R.id.fuka_info_normal, "field 'fukaInfoNormal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.FuKaNormalViewHolder target = this.target;
    // A second unbind throws here, before any field is touched, so fields are never nulled twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding holds nothing even if a later
    // assignment were to fail.
    this.target = null;

    target.fukaNumber = null;
    target.fukaTitle = null;
    target.fukaNumberTag = null;
    target.fukaDesc = null;
    target.fukaMoreInfo = null;
    target.fukaTapForMoreInfo = null;
    target.fukaMoreIv = null;
    target.fukaMore = null;
    target.fukaCollapse = null;
    target.interceptStatus = null;
    target.fukaFunctionDivider = null;
    target.interceptInfo = null;
    target.alarmMessageTitle = null;
    target.alarmMessageInfo = null;
    target.fukaExpandDetail = null;
    target.layoutFuka = null;
    target.fukaInfoNormal = null;
  }
}
