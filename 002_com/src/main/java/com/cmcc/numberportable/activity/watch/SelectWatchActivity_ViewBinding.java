/*
 * Wires SelectWatchActivity's error layout, watch list, back and retry taps, and three strings
 * from a view tree, then undoes the view and listener wiring on unbind. The constructor looks up
 * the views, attaches listeners that forward taps to the activity, and reads the strings last.
 * Unbind may run only once; a second call throws.
 */
package com.cmcc.numberportable.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SelectWatchActivity_ViewBinding implements Unbinder {
  private SelectWatchActivity target;

  /**
   * Back button view, held so unbind can remove its listener.
   */
  private View view2131755534;

  private View view2131755501;

  @UiThread
  public SelectWatchActivity_ViewBinding(SelectWatchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWatchActivity_ViewBinding(final SelectWatchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a view that is absent or of another type throws, and the quoted text names
    // the field in the error.
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mRvWatch = Utils.findRequiredViewAsType(source, R.id.rv_watch, "field 'mRvWatch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131755534 = view;
    // This listener captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'clickRetry'");
    view2131755501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read once here and are not cleared by unbind.
    target.mStrHint = res.getString(R.string.hint);
    target.mStrConfirm = res.getString(R.string.confirm);
    target.mStrPleaseWait = res.getString(R.string.please_wait);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWatchActivity target = this.target;
    // Nulling target right after this check makes any later call fail here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlError = null;
    target.mRvWatch = null;

    view2131755534.setOnClickListener(null);
    view2131755534 = null;
    view2131755501.setOnClickListener(null);
    view2131755501 = null;
  }
}
