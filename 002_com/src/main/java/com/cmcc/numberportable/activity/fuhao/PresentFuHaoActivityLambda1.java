/*
 * Adapts a PresentFuHaoActivity to CompoundButton.OnCheckedChangeListener by forwarding each check
 * change, with the button and its new state, to the static
 * PresentFuHaoActivity.handleCheckedChange. Instances come only from create, since the constructor
 * is private.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.CompoundButton;

final class PresentFuHaoActivityLambda1 implements CompoundButton.OnCheckedChangeListener {
  private final PresentFuHaoActivity activity;

  private PresentFuHaoActivityLambda1(PresentFuHaoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    PresentFuHaoActivity.handleCheckedChange(activity, button, isChecked);
  }

  public static CompoundButton.OnCheckedChangeListener create(PresentFuHaoActivity activity) {
    return new PresentFuHaoActivityLambda1(activity);
  }
}
