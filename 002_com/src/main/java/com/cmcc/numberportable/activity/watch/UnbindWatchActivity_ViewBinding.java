/*
 * Binds UnbindWatchActivity's auth-code input, agreement checkbox and action texts, routes
 * debounced taps to its get-code, agreement, unbind and back handlers, and loads eight strings.
 * Three views serve as both fields and click sources, so one lookup feeds the field and the
 * listener. Unbind clears the five view fields and all four listeners but leaves the strings, and
 * throws if called twice.
 */
package com.cmcc.numberportable.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class UnbindWatchActivity_ViewBinding implements Unbinder {
  private UnbindWatchActivity target;

  /**
   * Get-code view, kept so unbind can remove its listener.
   */
  private View view2131755606;

  private View view2131755607;

  private View view2131755609;

  /**
   * Back button, whose listener is attached last in the constructor.
   */
  private View view2131755534;

  @UiThread
  public UnbindWatchActivity_ViewBinding(UnbindWatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnbindWatchActivity_ViewBinding(final UnbindWatchActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", EditText.class);
    // One lookup serves both the field and the click handler. The description names both, so the
    // error for a missing view mentions each use.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'mTvGetAuthCode' and method 'clickGetAuthCode'");
    // castView checks the type separately, so a wrong view type gets an error that names only the
    // field.
    target.mTvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'mTvGetAuthCode'", TextView.class);
    view2131755606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetAuthCode();
      }
    });
    // Plain field with no click binding, so no view reference is kept for it.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'clickAgreement'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    view2131755607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'mTvUnbind' and method 'clickUnbind'");
    target.mTvUnbind = Utils.castView(view, R.id.tv_unbind, "field 'mTvUnbind'", TextView.class);
    view2131755609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131755534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });

    // Resources come from the source view's context. With the one-argument constructor, that is
    // the activity window's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrReadAndAgree = res.getString(R.string.read_and_agree);
    target.mStrWatchAgreement = res.getString(R.string.watch_agreement);
    target.mStrHint = res.getString(R.string.hint);
    target.mStrNetSet = res.getString(R.string.net_set);
    target.mStrCancel = res.getString(R.string.cancel);
    target.mStrNetUnavailable = res.getString(R.string.net_unavailable);
    target.mStrUnbindIng = res.getString(R.string.unbind_ing);
    target.mStrPleaseWait = res.getString(R.string.please_wait);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindWatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes the guard above trip on any later call.
    this.target = null;

    target.mEtAuthCode = null;
    target.mTvGetAuthCode = null;
    target.mCheckBox = null;
    target.mTvAgreement = null;
    target.mTvUnbind = null;

    // The checkbox and input carry no listener, so only these four stored views are detached.
    view2131755606.setOnClickListener(null);
    view2131755606 = null;
    view2131755607.setOnClickListener(null);
    view2131755607 = null;
    view2131755609.setOnClickListener(null);
    view2131755609 = null;
    view2131755534.setOnClickListener(null);
    view2131755534 = null;
  }
}
