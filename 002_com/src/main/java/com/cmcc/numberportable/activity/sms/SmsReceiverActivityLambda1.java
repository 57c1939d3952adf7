/*
 * Adapts SmsReceiverAdapter item clicks to SmsReceiverActivity. Each clicked contact is passed,
 * together with the activity captured at creation, to the activity's static handler
 * _lambda$initView$0.
 */
package com.cmcc.numberportable.activity.sms;

import com.cmcc.numberportable.adapter.SmsReceiverAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;

final class SmsReceiverActivityLambda1 implements SmsReceiverAdapter.OnReceiverClickListener {
  private final SmsReceiverActivity activity;

  private SmsReceiverActivityLambda1(SmsReceiverActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns a new listener on every call.
   */
  public static SmsReceiverAdapter.OnReceiverClickListener lambdaFactory$(SmsReceiverActivity activity) {
    return new SmsReceiverActivityLambda1(activity);
  }

  @Override
  public void onItemClick(ContactsInfo info) {
    SmsReceiverActivity._lambda$initView$0(activity, info);
  }
}
