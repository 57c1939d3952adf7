/*
 * Binds the watch-binding screen. The constructor finds the required WebView into the activity's
 * field and wires the back and next views to clickBack and clickNext through debouncing listeners.
 * It then copies three strings from resources into the activity. unbind runs once: it clears the
 * target, nulls the WebView field and removes both listeners. A second unbind throws
 * IllegalStateException. The string fields are not cleared.
 */
package com.cmcc.numberportable.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class BindWatchActivity_ViewBinding implements Unbinder {
  private BindWatchActivity target;

  /**
   * The back and next views are held here only so unbind can detach their listeners; the activity
   * keeps no field for either.
   */
  private View ivBackView;

  private View tvNextView;

  @UiThread
  public BindWatchActivity_ViewBinding(BindWatchActivity target) {
    // Rooted at the decor view, so setContentView must already have run, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWatchActivity_ViewBinding(final BindWatchActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });

    // The strings come from the root view's context, so they match its configuration when binding
    // happens.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrConfirm = res.getString(R.string.confirm);
    target.mStrPleaseWait = res.getString(R.string.please_wait);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target first makes a repeated unbind fail fast, before any listener is touched.
    BindWatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
