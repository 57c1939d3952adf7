/*
 * Binds PresentResultActivity's back, WeChat and QQ views to its clickBack, clickWechat and
 * clickQQ methods through debouncing listeners. Each view is kept here so unbind can remove its
 * listener. No activity fields are assigned, so unbind only clears the listeners and this class's
 * own references, and it throws if called a second time.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class PresentResultActivity_ViewBinding implements Unbinder {
  private PresentResultActivity target;

  private View viewBack;

  private View viewWechat;

  private View viewQq;

  @UiThread
  public PresentResultActivity_ViewBinding(PresentResultActivity target) {
    // The window's decor view is the root used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresentResultActivity_ViewBinding(final PresentResultActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the message names the method it was meant to
    // call.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'clickWechat'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'clickQQ'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the listeners are removed, so a second call reaches the exception.
    PresentResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
  }
}
