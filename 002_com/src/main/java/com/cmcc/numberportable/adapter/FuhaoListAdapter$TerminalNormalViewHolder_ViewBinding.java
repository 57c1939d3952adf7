/*
 * Fills the 13 view fields of a FuhaoListAdapter.TerminalNormalViewHolder from one row view, and
 * clears every one of them on unbind. Each lookup throws if its id is missing or of another class,
 * so the holder's layout must carry every id listed here. Any new field needs a matching line in
 * unbind.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class FuhaoListAdapter$TerminalNormalViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.TerminalNormalViewHolder target;

  @UiThread
  public FuhaoListAdapter$TerminalNormalViewHolder_ViewBinding(
      FuhaoListAdapter.TerminalNormalViewHolder target, View source) {
    this.target = target;

    target.mLlSimple = Utils.findRequiredViewAsType(source, R.id.ll_simple, "field 'mLlSimple'", LinearLayout.class);
    // The three *_simple image views and the three *_detail image views are bound from different
    // ids. Each icon therefore exists as two separate views in the layout.
    target.mIvCallInSimple = Utils.findRequiredViewAsType(source, R.id.iv_call_in_simple, "field 'mIvCallInSimple'", ImageView.class);
    target.mIvCallOutSimple = Utils.findRequiredViewAsType(source, R.id.iv_call_out_simple, "field 'mIvCallOutSimple'", ImageView.class);
    target.mIvSmsRemindSimple = Utils.findRequiredViewAsType(source, R.id.iv_sms_remind_simple, "field 'mIvSmsRemindSimple'", ImageView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    target.mIvCallInDetail = Utils.findRequiredViewAsType(source, R.id.iv_call_in_detail, "field 'mIvCallInDetail'", ImageView.class);
    // mSbCallIn, mSbCallOut and mSbSmsRemind must be instances of the project's SwitchButton
    // class. Each one follows its matching detail icon in the binding order.
    target.mSbCallIn = Utils.findRequiredViewAsType(source, R.id.sb_call_in, "field 'mSbCallIn'", SwitchButton.class);
    target.mIvCallOutDetail = Utils.findRequiredViewAsType(source, R.id.iv_call_out_detail, "field 'mIvCallOutDetail'", ImageView.class);
    target.mSbCallOut = Utils.findRequiredViewAsType(source, R.id.sb_call_out, "field 'mSbCallOut'", SwitchButton.class);
    target.mIvSmsRemindDetail = Utils.findRequiredViewAsType(source, R.id.iv_sms_remind_detail, "field 'mIvSmsRemindDetail'", ImageView.class);
    target.mSbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'mSbSmsRemind'", SwitchButton.class);
    // mLlUnbind is a layout field bound like the others. It has nothing to do with the unbind
    // method below.
    target.mLlUnbind = Utils.findRequiredViewAsType(source, R.id.ll_unbind, "field 'mLlUnbind'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.TerminalNormalViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSimple = null;
    target.mIvCallInSimple = null;
    target.mIvCallOutSimple = null;
    target.mIvSmsRemindSimple = null;
    target.mIvArrow = null;
    target.mLlDetail = null;
    target.mIvCallInDetail = null;
    target.mSbCallIn = null;
    target.mIvCallOutDetail = null;
    target.mSbCallOut = null;
    target.mIvSmsRemindDetail = null;
    target.mSbSmsRemind = null;
    // mLlUnbind is cleared last, mirroring the order in which it was bound.
    target.mLlUnbind = null;
  }
}
