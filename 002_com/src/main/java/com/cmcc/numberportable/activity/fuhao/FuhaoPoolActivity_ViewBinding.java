/*
 * Connects FuhaoPoolActivity's view fields and click handlers to its layout with ButterKnife, and
 * later undoes that link. The two-argument constructor finds each view by resource id under a root
 * view and stores it in the activity's field. For each clickable view it also attaches a
 * debouncing listener that calls the matching activity method, and it keeps its own reference to
 * that view. unbind must run once, after construction: it nulls the activity's fields, detaches
 * every listener and drops the stored views.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;

public class FuhaoPoolActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FuhaoPoolActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can remove their
   * listeners. Three of them (back, search and go-see-see) have no activity field at all.
   */
  private View viewTvProvince;

  private View viewTvCity;

  private View viewTvNumber1;

  private View viewTvNumber2;

  private View viewTvNumber3;

  private View viewTvNumber4;

  private View viewTvFinish;

  private View viewIvBack;

  private View viewTvSearch;

  private View viewTvGoSeeSee;

  @UiThread
  public FuhaoPoolActivity_ViewBinding(FuhaoPoolActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuhaoPoolActivity_ViewBinding(final FuhaoPoolActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. Each listener captures target, not view, so
    // reassigning view leaves earlier listeners unchanged.
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView. The quoted description names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'mTvProvince' and method 'clickProvince'");
    target.mTvProvince = Utils.castView(view, R.id.tv_province, "field 'mTvProvince'", TextView.class);
    viewTvProvince = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled on
    // the main thread, so a quick double tap runs clickProvince only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProvince();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'clickCity'");
    target.mTvCity = Utils.castView(view, R.id.tv_city, "field 'mTvCity'", TextView.class);
    viewTvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number1, "field 'mTvNumber1' and method 'clickNumber1'");
    target.mTvNumber1 = Utils.castView(view, R.id.tv_number1, "field 'mTvNumber1'", TextView.class);
    viewTvNumber1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number2, "field 'mTvNumber2' and method 'clickNumber2'");
    target.mTvNumber2 = Utils.castView(view, R.id.tv_number2, "field 'mTvNumber2'", TextView.class);
    viewTvNumber2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number3, "field 'mTvNumber3' and method 'clickNumber3'");
    target.mTvNumber3 = Utils.castView(view, R.id.tv_number3, "field 'mTvNumber3'", TextView.class);
    viewTvNumber3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber3();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number4, "field 'mTvNumber4' and method 'clickNumber4'");
    target.mTvNumber4 = Utils.castView(view, R.id.tv_number4, "field 'mTvNumber4'", TextView.class);
    viewTvNumber4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber4();
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // step, and they get no listener.
    target.mTvNoMatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_no_match_number, "field 'mTvNoMatchNumber'", TextView.class);
    target.mRvNumber = Utils.findRequiredViewAsType(source, R.id.rv_number, "field 'mRvNumber'", RecyclerView.class);
    target.mTvNoNumber = Utils.findRequiredViewAsType(source, R.id.tv_no_number, "field 'mTvNoNumber'", TextView.class);
    target.mLlGoSeeSee = Utils.findRequiredViewAsType(source, R.id.ll_go_see_see, "field 'mLlGoSeeSee'", LinearLayout.class);
    target.mLlWheelPicker = Utils.findRequiredViewAsType(source, R.id.ll_wheelPicker, "field 'mLlWheelPicker'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'clickFinish'");
    target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFinish();
      }
    });
    target.mWpNumber = Utils.findRequiredViewAsType(source, R.id.wp_number, "field 'mWpNumber'", WheelPicker.class);
    // Views bound only to a method set no activity field. This stored reference is the only way
    // unbind can reach them to clear their listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_see_see, "method 'clickGoSeeSee'");
    viewTvGoSeeSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoSeeSee();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuhaoPoolActivity target = this.target;
    // A second call finds target already null and throws here, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later call hits the guard above even if a step below
    // throws.
    this.target = null;

    // From here on the activity's view fields are null, so activity code that runs after unbind
    // must not touch them.
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mTvNumber1 = null;
    target.mTvNumber2 = null;
    target.mTvNumber3 = null;
    target.mTvNumber4 = null;
    target.mTvNoMatchNumber = null;
    target.mRvNumber = null;
    target.mTvNoNumber = null;
    target.mLlGoSeeSee = null;
    target.mLlWheelPicker = null;
    target.mTvFinish = null;
    target.mWpNumber = null;

    // Removing each listener breaks the path from the view to the anonymous listener, which holds
    // the activity through the captured target.
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
    viewTvNumber1.setOnClickListener(null);
    viewTvNumber1 = null;
    viewTvNumber2.setOnClickListener(null);
    viewTvNumber2 = null;
    viewTvNumber3.setOnClickListener(null);
    viewTvNumber3 = null;
    viewTvNumber4.setOnClickListener(null);
    viewTvNumber4 = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewTvGoSeeSee.setOnClickListener(null);
    viewTvGoSeeSee = null;
  }
}
