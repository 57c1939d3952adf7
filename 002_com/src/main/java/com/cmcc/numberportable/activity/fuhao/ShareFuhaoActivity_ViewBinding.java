/*
 * Wires ShareFuhaoActivity's layout to the activity with ButterKnife. The constructor stores six
 * views on the activity: the number and city labels, the number input, the agreement row, the
 * check box and the confirm button. It routes debounced clicks from confirm, back, the contact
 * picker, the user service agreement and the privacy policy to the matching methods, and reads two
 * colors into int fields. unbind must follow one bind: it nulls the view fields, detaches the five
 * listeners, and fails on a repeated call.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ShareFuhaoActivity_ViewBinding implements Unbinder {
  private ShareFuhaoActivity target;

  private View tvConfirmView;

  private View ivBackView;

  private View ivSelectContactsView;

  private View tvUserServiceAgreementView;

  private View tvPrivacyPolicyView;

  @UiThread
  public ShareFuhaoActivity_ViewBinding(ShareFuhaoActivity target) {
    // The decor view is the root of the whole window, so every id looked up below must exist in
    // the layout set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFuhaoActivity_ViewBinding(final ShareFuhaoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mLlAgreementPolicy = Utils.findRequiredViewAsType(source, R.id.ll_agreement_policy, "field 'mLlAgreementPolicy'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    // The confirm view is both a TextView field on the activity and a click source, so it takes
    // one lookup and then castView, which throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    // The remaining four click targets need no field; each view is held here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_contacts, "method 'clickSelectContacts'");
    ivSelectContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service_agreement, "method 'clickUserServiceAgreement'");
    tvUserServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserServiceAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyPolicy();
      }
    });
    Context context = source.getContext();
    // ContextCompat.getColor resolves each color through the view's context, which also works on
    // API levels that predate the two-argument Resources.getColor.
    target.mColor00AB99 = ContextCompat.getColor(context, R.color.color_00AB99);
    target.mColorABAEB2 = ContextCompat.getColor(context, R.color.color_ABAEB2);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFuhaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mTvCity = null;
    target.mEtNumber = null;
    target.mLlAgreementPolicy = null;
    target.mCheckBox = null;
    target.mTvConfirm = null;

    // Each stored view drops its listener, which holds the final target captured in the
    // constructor, before the reference is cleared.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSelectContactsView.setOnClickListener(null);
    ivSelectContactsView = null;
    tvUserServiceAgreementView.setOnClickListener(null);
    tvUserServiceAgreementView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
  }
}
