/*
 * Fills MainActivity's view pager, radio group and four radio button fields from the layout, and
 * clears them again on unbind. No listeners are attached, so unbind has only fields to reset, and
 * a second unbind throws because the target is already null.
 */
package com.cmcc.numberportable.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, naming
    // the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbCall = Utils.findRequiredViewAsType(source, R.id.rb_call, "field 'mRbCall'", RadioButton.class);
    target.mRbSms = Utils.findRequiredViewAsType(source, R.id.rb_sms, "field 'mRbSms'", RadioButton.class);
    target.mRbContacts = Utils.findRequiredViewAsType(source, R.id.rb_contacts, "field 'mRbContacts'", RadioButton.class);
    target.mRbMyFuhao = Utils.findRequiredViewAsType(source, R.id.rb_my_fuhao, "field 'mRbMyFuhao'", RadioButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing fields makes any later unbind fail fast instead of
    // repeating the work.
    this.target = null;

    target.mViewPager = null;
    target.mRadioGroup = null;
    target.mRbCall = null;
    target.mRbSms = null;
    target.mRbContacts = null;
    target.mRbMyFuhao = null;
  }
}
