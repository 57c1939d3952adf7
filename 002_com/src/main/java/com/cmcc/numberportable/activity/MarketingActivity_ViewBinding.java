/*
 * Binds MarketingActivity's list, loading layout and empty-state text fields and forwards back
 * clicks to clickBack. unbind clears those fields and detaches the back listener, and it may run
 * only once.
 */
package com.cmcc.numberportable.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class MarketingActivity_ViewBinding implements Unbinder {
  private MarketingActivity target;

  /**
   * Kept only so unbind can detach the back listener; the activity has no field for this view.
   */
  private View view2131492966;

  @UiThread
  public MarketingActivity_ViewBinding(MarketingActivity target) {
    // Uses the decor view, so the layout must be set first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketingActivity_ViewBinding(final MarketingActivity target, View source) {
    this.target = target;

    View view;
    target.mRvMarketing = Utils.findRequiredViewAsType(source, R.id.rv_marketing, "field 'mRvMarketing'", RecyclerView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mTvNoMarketing = Utils.findRequiredViewAsType(source, R.id.tv_no_marketing, "field 'mTvNoMarketing'", TextView.class);
    // The back view binds only a click method; a missing id throws with the method named in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131492966 = view;
    // Debouncing ignores repeated taps until the current click is handled, so clickBack is not
    // called twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MarketingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds the target null and throws "Bindings already cleared.".
    this.target = null;

    target.mRvMarketing = null;
    target.mLlLoading = null;
    target.mTvNoMarketing = null;

    view2131492966.setOnClickListener(null);
    view2131492966 = null;
  }
}
