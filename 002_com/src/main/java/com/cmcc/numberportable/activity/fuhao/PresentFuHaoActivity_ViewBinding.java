/*
 * Binds PresentFuHaoActivity's views, click handlers and resources with Butter Knife's helpers,
 * and undoes the binding in unbind. The constructor finds each required view under the given root
 * and assigns it into the activity's fields. It then wires four clicks through
 * DebouncingOnClickListener to activity methods and loads three colors and two strings. Views that
 * carry a listener are also kept in this class's own fields, so unbind can detach those listeners
 * later. unbind may run once, and a second call throws.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class PresentFuHaoActivity_ViewBinding implements Unbinder {
  private PresentFuHaoActivity target;

  private View viewAgreement;

  private View viewConfirm;

  private View viewBack;

  private View viewAddTargetContact;

  @UiThread
  public PresentFuHaoActivity_ViewBinding(PresentFuHaoActivity target) {
    // With only an activity given, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresentFuHaoActivity_ViewBinding(final PresentFuHaoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // string names the field in that error.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    // The agreement and confirm views are both a field and a click target, so each is found once
    // as a View, then cast and also kept here.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'clickAgreement'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
    // The back and add-contact views get no activity field, so only this class holds them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_target_contact, "method 'onAddContactButtonClick'");
    viewAddTargetContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddContactButtonClick();
      }
    });
    // Colors and strings are resolved through the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mColorFF7A59 = ContextCompat.getColor(context, R.color.color_FF7A59);
    target.mColor00AB99 = ContextCompat.getColor(context, R.color.color_00AB99);
    target.mColorABAEB2 = ContextCompat.getColor(context, R.color.color_ABAEB2);
    target.mStrReadAndAgree = res.getString(R.string.read_and_agree);
    target.mStrServiceAgreement = res.getString(R.string.service_agreement);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentFuHaoActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail with this exception
    // instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mTvCity = null;
    target.mEtNumber = null;
    target.mCheckBox = null;
    target.mTvAgreement = null;
    target.mTvConfirm = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so these views
    // stop referencing it.
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddTargetContact.setOnClickListener(null);
    viewAddTargetContact = null;
  }
}
