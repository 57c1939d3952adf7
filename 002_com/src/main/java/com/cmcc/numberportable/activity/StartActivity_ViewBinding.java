/*
 * Connects a StartActivity to its layout. The constructor finds the view pager, start image, plan
 * container, agreement checkbox and experience text by resource id and stores them in the
 * activity's fields. It also attaches debounced click listeners to two views that call
 * clickExperience and clickUeImprovementPlan on the activity. unbind undoes all of this, so it
 * belongs after the constructor and may run only once.
 */
package com.cmcc.numberportable.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View viewTvExperience;

  private View viewTvUeImprovementPlan;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIvStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    target.mLlPlan = Utils.findRequiredViewAsType(source, R.id.ll_plan, "field 'mLlPlan'", LinearLayout.class);
    target.mCbAgreePlan = Utils.findRequiredViewAsType(source, R.id.cb_agree_plan, "field 'mCbAgreePlan'", CheckBox.class);
    // One lookup serves both the field and the click handler, and the plain View is also kept in
    // viewTvExperience so unbind can still remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_experience, "field 'mTvExperience' and method 'clickExperience'");
    target.mTvExperience = Utils.castView(view, R.id.tv_experience, "field 'mTvExperience'", TextView.class);
    viewTvExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExperience();
      }
    });
    // This view has a click handler but no activity field, so viewTvUeImprovementPlan is the only
    // reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.tv_ue_improvement_plan, "method 'clickUeImprovementPlan'");
    viewTvUeImprovementPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUeImprovementPlan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails here instead
    // of reaching the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIvStart = null;
    target.mLlPlan = null;
    target.mCbAgreePlan = null;
    target.mTvExperience = null;

    viewTvExperience.setOnClickListener(null);
    viewTvExperience = null;
    viewTvUeImprovementPlan.setOnClickListener(null);
    viewTvUeImprovementPlan = null;
  }
}
