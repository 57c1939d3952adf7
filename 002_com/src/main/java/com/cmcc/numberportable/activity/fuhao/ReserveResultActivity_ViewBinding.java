/*
 * Attaches ReserveResultActivity to its layout with ButterKnife. The result icon, title and
 * description views are stored on the activity, and the back and know views forward debounced
 * clicks to clickBack and clickKnow. The constructor must run on the UI thread after the layout is
 * in place, and unbind undoes it once.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ReserveResultActivity_ViewBinding implements Unbinder {
  private ReserveResultActivity target;

  private View ivBackView;

  private View tvKnowView;

  @UiThread
  public ReserveResultActivity_ViewBinding(ReserveResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReserveResultActivity_ViewBinding(final ReserveResultActivity target, View source) {
    this.target = target;

    View view;
    // These display-only views get fields but no listeners. A missing id or a wrong view type
    // stops binding with an exception that names the field.
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mTvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'mTvResultDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know, "method 'clickKnow'");
    tvKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKnow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveResultActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvResult = null;
    target.mTvResult = null;
    target.mTvResultDesc = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvKnowView.setOnClickListener(null);
    tvKnowView = null;
  }
}
