/*
 * Connects ProgressDialog to its layout. It looks up the progress text and bar into the dialog's
 * fields and routes taps on the stop view to clickStop. unbind reverses this once, clearing the
 * fields and the listener; a second call throws IllegalStateException.
 */
package com.cmcc.numberportable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  private View tvStop;

  @UiThread
  public ProgressDialog_ViewBinding(ProgressDialog target) {
    // With no source view given, the search runs under the dialog window's decor view, so the
    // dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressDialog_ViewBinding(final ProgressDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field or method.
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mPbGrouping = Utils.findRequiredViewAsType(source, R.id.pb_grouping, "field 'mPbGrouping'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_stop, "method 'clickStop'");
    tvStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProgress = null;
    target.mPbGrouping = null;

    tvStop.setOnClickListener(null);
    tvStop = null;
  }
}
