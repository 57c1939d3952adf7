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
import com.cmcc.numberportable.ui.component.SwitchButton;

public class FuHaoListAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind tests it to reject a repeated
   * call.
   */
  private FuHaoListAdapter.NormalViewHolder target;

  @UiThread
  public FuHaoListAdapter$NormalViewHolder_ViewBinding(FuHaoListAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Every typed lookup throws IllegalStateException, naming the quoted field, when source has no
    // view with the id or the view is not an instance of the class given. A layout without any one
    // of these ids fails the whole binding.
    target.fuhaoNumber = Utils.findRequiredViewAsType(source, R.id.fuhao_number, "field 'fuhaoNumber'", TextView.class);
    // The switch fields are cast to the app's SwitchButton class, so the layout must declare that
    // component for these ids, not a stock switch.
    target.switchPower = Utils.findRequiredViewAsType(source, R.id.switch_power, "field 'switchPower'", SwitchButton.class);
    target.powerOff = Utils.findRequiredViewAsType(source, R.id.power_off, "field 'powerOff'", TextView.class);
    target.powerOn = Utils.findRequiredViewAsType(source, R.id.power_on, "field 'powerOn'", TextView.class);
    target.layoutPower = Utils.findRequiredViewAsType(source, R.id.layout_power, "field 'layoutPower'", RelativeLayout.class);
    target.fuhaoNumberTag = Utils.findRequiredViewAsType(source, R.id.fuhao_number_tag, "field 'fuhaoNumberTag'", ImageView.class);
    target.fuhaoAnswerPhone = Utils.findRequiredViewAsType(source, R.id.fuhao_answer_phone, "field 'fuhaoAnswerPhone'", ImageView.class);
    target.fuhaoReceiveSms = Utils.findRequiredViewAsType(source, R.id.fuhao_receive_sms, "field 'fuhaoReceiveSms'", ImageView.class);
    target.fuhaoTimingPower = Utils.findRequiredViewAsType(source, R.id.fuhao_timing_power, "field 'fuhaoTimingPower'", ImageView.class);
    target.fuhaoAlias = Utils.findRequiredViewAsType(source, R.id.fuhao_alias, "field 'fuhaoAlias'", TextView.class);
    target.fuhaoMore = Utils.findRequiredViewAsType(source, R.id.fuhao_more, "field 'fuhaoMore'", RelativeLayout.class);
    target.fuhaoMoreIv = Utils.findRequiredViewAsType(source, R.id.fuhao_more_iv, "field 'fuhaoMoreIv'", ImageView.class);
    target.fuhaoMoreInfo = Utils.findRequiredViewAsType(source, R.id.fuhao_more_info, "field 'fuhaoMoreInfo'", LinearLayout.class);
    target.tariffExpireTime = Utils.findRequiredViewAsType(source, R.id.tariff_expire_time, "field 'tariffExpireTime'", TextView.class);
    target.tariffInfo = Utils.findRequiredViewAsType(source, R.id.tariff_info, "field 'tariffInfo'", RelativeLayout.class);
    target.txtNoPhone = Utils.findRequiredViewAsType(source, R.id.txt_no_phone, "field 'txtNoPhone'", TextView.class);
    target.switchNotAnswerPhone = Utils.findRequiredViewAsType(source, R.id.switch_not_answer_phone, "field 'switchNotAnswerPhone'", SwitchButton.class);
    target.layoutNotAnswerPhone = Utils.findRequiredViewAsType(source, R.id.layout_not_answer_phone, "field 'layoutNotAnswerPhone'", RelativeLayout.class);
    target.txtNoSms = Utils.findRequiredViewAsType(source, R.id.txt_no_sms, "field 'txtNoSms'", TextView.class);
    target.switchNotReceiveSms = Utils.findRequiredViewAsType(source, R.id.switch_not_receive_sms, "field 'switchNotReceiveSms'", SwitchButton.class);
    target.layoutNotReceiveSms = Utils.findRequiredViewAsType(source, R.id.layout_not_receive_sms, "field 'layoutNotReceiveSms'", RelativeLayout.class);
    // These ids are camelCase, unlike most in this row. The lookup uses the id exactly as declared
    // in the resources.
    target.layoutViceSmsFetch = Utils.findRequiredViewAsType(source, R.id.layoutViceSmsFetch, "field 'layoutViceSmsFetch'", RelativeLayout.class);
    // newview03 and newview02 are taken with findRequiredView, which checks only that the id
    // exists and stores the result as a plain View.
    target.newview03 = Utils.findRequiredView(source, R.id.newview03, "field 'newview03'");
    target.layoutViceTime = Utils.findRequiredViewAsType(source, R.id.layoutViceTime, "field 'layoutViceTime'", RelativeLayout.class);
    target.newview02 = Utils.findRequiredView(source, R.id.newview02, "field 'newview02'");
    target.layoutViceName = Utils.findRequiredViewAsType(source, R.id.layoutViceName, "field 'layoutViceName'", LinearLayout.class);
    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
    target.layoutNormal = Utils.findRequiredViewAsType(source, R.id.layout_normal, "field 'layoutNormal'", RelativeLayout.class);
    target.fuhaoInfoCollapse = Utils.findRequiredViewAsType(source, R.id.fuhao_info_collapse, "field 'fuhaoInfoCollapse'", RelativeLayout.class);
    // A second set of answer-phone, SMS, timing-power and alias views is bound under the suffix-2
    // ids. It is separate from the first set, so both sets must be present in the layout.
    target.fuhaoAnswerPhone2 = Utils.findRequiredViewAsType(source, R.id.fuhao_answer_phone2, "field 'fuhaoAnswerPhone2'", ImageView.class);
    target.fuhaoReceiveSms2 = Utils.findRequiredViewAsType(source, R.id.fuhao_receive_sms2, "field 'fuhaoReceiveSms2'", ImageView.class);
    target.fuhaoTimingPower2 = Utils.findRequiredViewAsType(source, R.id.fuhao_timing_power2, "field 'fuhaoTimingPower2'", ImageView.class);
    target.fuhaoAlias2 = Utils.findRequiredViewAsType(source, R.id.fuhao_alias2, "field 'fuhaoAlias2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuHaoListAdapter.NormalViewHolder target = this.target;
    // A second unbind fails here with IllegalStateException and leaves the holder untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first; after this point the binding keeps nothing, whatever happens
    // to the holder's fields.
    this.target = null;

    target.fuhaoNumber = null;
    target.switchPower = null;
    target.powerOff = null;
    target.powerOn = null;
    target.layoutPower = null;
    target.fuhaoNumberTag = null;
    target.fuhaoAnswerPhone = null;
    target.fuhaoReceiveSms = null;
    target.fuhaoTimingPower = null;
    target.fuhaoAlias = null;
    target.fuhaoMore = null;
    target.fuhaoMoreIv = null;
    target.fuhaoMoreInfo = null;
    target.tariffExpireTime = null;
    target.tariffInfo = null;
    target.txtNoPhone = null;
    target.switchNotAnswerPhone = null;
    target.layoutNotAnswerPhone = null;
    target.txtNoSms = null;
    target.switchNotReceiveSms = null;
    target.layoutNotReceiveSms = null;
    target.layoutViceSmsFetch = null;
    target.newview03 = null;
    target.layoutViceTime = null;
    target.newview02 = null;
    target.layoutViceName = null;
    target.layoutDetail = null;
    target.layoutMore = null;
    target.layoutNormal = null;
    target.fuhaoInfoCollapse = null;
    target.fuhaoAnswerPhone2 = null;
    target.fuhaoReceiveSms2 = null;
    target.fuhaoTimingPower2 = null;
    target.fuhaoAlias2 = null;
  }
}
