/*
 * Connects a WebActivity to its layout. The constructor stores the title text, share icon, web
 * view, next container and float icon in the activity's fields. It also attaches debounced click
 * listeners that call clickShare, clickNext, clickFloat and clickBack. unbind clears the fields
 * and detaches those four listeners, and it may run only once.
 */
package com.cmcc.numberportable.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * The four view fields keep each clickable view apart from the activity's own fields, because
   * the back button has no activity field and the other fields are nulled before the listeners are
   * removed.
   */
  private View viewIvShare;

  private View viewLlNext;

  private View viewIvFloat;

  private View viewIvBack;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Lookups start at the window's decor view, so this form works only after the activity has set
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The share icon is found once, cast to ImageView for mIvShare, and given its listener; a
    // missing or wrongly typed view makes the lookup throw and names the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'clickShare'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    // The web view is bound only as a field and receives no click listener.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'mLlNext' and method 'clickNext'");
    target.mLlNext = Utils.castView(view, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
    viewLlNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_float, "field 'mIvFloat' and method 'clickFloat'");
    target.mIvFloat = Utils.castView(view, R.id.iv_float, "field 'mIvFloat'", ImageView.class);
    viewIvFloat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFloat();
      }
    });
    // The back button has only a click method, so viewIvBack is its sole reference, and unbind
    // uses it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvShare = null;
    target.mWebView = null;
    target.mLlNext = null;
    target.mIvFloat = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so the
    // views no longer lead back to it.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewLlNext.setOnClickListener(null);
    viewLlNext = null;
    viewIvFloat.setOnClickListener(null);
    viewIvFloat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
