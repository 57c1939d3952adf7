/*
 * Binds ReserveFuhaoActivity's views through ButterKnife. The constructor finds the check box and
 * the apply, back, agreement and cancel views by id, stores the check box and the apply view on
 * the activity, and sends each of the four clicks to the matching activity method. Every listener
 * is debounced, so rapid repeated taps don't run a handler more than once. unbind nulls the two
 * fields and removes the four listeners, and it throws if called again.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ReserveFuhaoActivity_ViewBinding implements Unbinder {
  private ReserveFuhaoActivity target;

  private View tvApplyView;

  private View ivBackView;

  private View tvAgreementView;

  private View tvCancelView;

  @UiThread
  public ReserveFuhaoActivity_ViewBinding(ReserveFuhaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReserveFuhaoActivity_ViewBinding(final ReserveFuhaoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from the layout or has another view type, so a layout change shows up here at bind
    // time.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'clickApply'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickApply();
      }
    });
    // Back, agreement and cancel have no field on the activity; their views are kept only so
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'clickAgreement'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveFuhaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mTvApply = null;

    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
