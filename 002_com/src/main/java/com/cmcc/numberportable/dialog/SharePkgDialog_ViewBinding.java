/*
 * Wires SharePkgDialog's close and receive views to clickClose and clickReceive through debouncing
 * listeners, and keeps both views so unbind can detach them. unbind works only once: it clears the
 * target and both listeners, and a second call throws IllegalStateException.
 */
package com.cmcc.numberportable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SharePkgDialog_ViewBinding implements Unbinder {
  private SharePkgDialog target;

  private View ivClose;

  private View ivReceive;

  @UiThread
  public SharePkgDialog_ViewBinding(SharePkgDialog target) {
    // Looks the views up under the dialog window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePkgDialog_ViewBinding(final SharePkgDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with the method name in the message. DebouncingOnClickListener ignores
    // further taps until the main thread has run once after the first tap.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    ivClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receive, "method 'clickReceive'");
    ivReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReceive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivClose.setOnClickListener(null);
    ivClose = null;
    ivReceive.setOnClickListener(null);
    ivReceive = null;
  }
}
