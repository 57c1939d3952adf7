/*
 * Fills the 29 view fields of a FuhaoListAdapter.FuhaoNormalViewHolder from one row view, and sets
 * every one back to null on unbind. All fields are looked up in the same source view, so every id
 * must be present in the layout, whichever parts of it are shown at run time. Adding a field needs
 * a line both in the constructor and in unbind. Otherwise the field is either never filled or
 * keeps its view after unbinding.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class FuhaoListAdapter$FuhaoNormalViewHolder_ViewBinding implements Unbinder {
  private FuhaoListAdapter.FuhaoNormalViewHolder target;

  @UiThread
  public FuhaoListAdapter$FuhaoNormalViewHolder_ViewBinding(FuhaoListAdapter.FuhaoNormalViewHolder target,
      View source) {
    this.target = target;

    target.mLlSimple = Utils.findRequiredViewAsType(source, R.id.ll_simple, "field 'mLlSimple'", LinearLayout.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    // sb_power must be the project's SwitchButton class. A plain switch widget there fails the
    // type check and throws.
    target.mSbPower = Utils.findRequiredViewAsType(source, R.id.sb_power, "field 'mSbPower'", SwitchButton.class);
    target.mTvOn = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'mTvOn'", TextView.class);
    target.mTvOff = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'mTvOff'", TextView.class);
    target.mIvFuhao = Utils.findRequiredViewAsType(source, R.id.iv_fuhao, "field 'mIvFuhao'", ImageView.class);
    target.mIvCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'mIvCall'", ImageView.class);
    target.mIvSms = Utils.findRequiredViewAsType(source, R.id.iv_sms, "field 'mIvSms'", ImageView.class);
    target.mIvTiming = Utils.findRequiredViewAsType(source, R.id.iv_timing, "field 'mIvTiming'", ImageView.class);
    target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    target.mTvRemarkName = Utils.findRequiredViewAsType(source, R.id.tv_remark_name, "field 'mTvRemarkName'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // The ids ending in 1 (iv_call1, iv_sms1, iv_timing1, iv_message1, tv_remark_name1) are views
    // separate from the unnumbered ones bound above. Swapping an id would silently bind the wrong
    // view whenever both views share a class.
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    target.mLlTariff = Utils.findRequiredViewAsType(source, R.id.ll_tariff, "field 'mLlTariff'", LinearLayout.class);
    target.mTvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'mTvExpireTime'", TextView.class);
    // Each of the call, SMS, timing and message entries is bound as three fields: its
    // LinearLayout, its icon and its description TextView.
    target.mLlCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    target.mIvCall1 = Utils.findRequiredViewAsType(source, R.id.iv_call1, "field 'mIvCall1'", ImageView.class);
    target.mTvCallDesc = Utils.findRequiredViewAsType(source, R.id.tv_call_desc, "field 'mTvCallDesc'", TextView.class);
    target.mLlSms = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'mLlSms'", LinearLayout.class);
    target.mIvSms1 = Utils.findRequiredViewAsType(source, R.id.iv_sms1, "field 'mIvSms1'", ImageView.class);
    target.mTvSmsDesc = Utils.findRequiredViewAsType(source, R.id.tv_sms_desc, "field 'mTvSmsDesc'", TextView.class);
    target.mLlTiming = Utils.findRequiredViewAsType(source, R.id.ll_timing, "field 'mLlTiming'", LinearLayout.class);
    target.mIvTiming1 = Utils.findRequiredViewAsType(source, R.id.iv_timing1, "field 'mIvTiming1'", ImageView.class);
    target.mTvTimingDesc = Utils.findRequiredViewAsType(source, R.id.tv_timing_desc, "field 'mTvTimingDesc'", TextView.class);
    target.mLlMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
    target.mIvMessage1 = Utils.findRequiredViewAsType(source, R.id.iv_message1, "field 'mIvMessage1'", ImageView.class);
    target.mTvMessageDesc = Utils.findRequiredViewAsType(source, R.id.tv_message_desc, "field 'mTvMessageDesc'", TextView.class);
    target.mLlRemarkName = Utils.findRequiredViewAsType(source, R.id.ll_remark_name, "field 'mLlRemarkName'", LinearLayout.class);
    // mTvRemarkName1 is distinct from mTvRemarkName, and both must exist in the layout.
    target.mTvRemarkName1 = Utils.findRequiredViewAsType(source, R.id.tv_remark_name1, "field 'mTvRemarkName1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoListAdapter.FuhaoNormalViewHolder target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the order they were bound. Only completeness matters here, not the
    // order.
    target.mLlSimple = null;
    target.mTvNumber = null;
    target.mSbPower = null;
    target.mTvOn = null;
    target.mTvOff = null;
    target.mIvFuhao = null;
    target.mIvCall = null;
    target.mIvSms = null;
    target.mIvTiming = null;
    target.mIvMessage = null;
    target.mTvRemarkName = null;
    target.mIvArrow = null;
    target.mLlDetail = null;
    target.mLlTariff = null;
    target.mTvExpireTime = null;
    target.mLlCall = null;
    target.mIvCall1 = null;
    target.mTvCallDesc = null;
    target.mLlSms = null;
    target.mIvSms1 = null;
    target.mTvSmsDesc = null;
    target.mLlTiming = null;
    target.mIvTiming1 = null;
    target.mTvTimingDesc = null;
    target.mLlMessage = null;
    target.mIvMessage1 = null;
    target.mTvMessageDesc = null;
    target.mLlRemarkName = null;
    target.mTvRemarkName1 = null;
  }
}
