/*
 * Binds UserGuideActivity's image views, RecyclerView and click handlers from a view tree, and
 * undoes all of it in unbind. The constructor fills four activity fields, then attaches a
 * debouncing click listener to each of six further views; each listener calls back into the
 * activity. Each of those six views is kept in a field so that unbind can detach its listener. The
 * binding holds the activity until unbind, which clears everything it set and throws if it is
 * called twice.
 */
package com.cmcc.numberportable.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  /**
   * Each of the six view fields holds a view that was given a click listener. They are kept only
   * so unbind can remove that listener and drop the reference.
   */
  private View view2131689960;

  private View view2131689962;

  private View view2131689964;

  private View view2131689589;

  private View view2131689862;

  private View view2131689966;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Lookups start from the window's decor view, so they cover the whole window. The activity's
    // layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field, rather than leaving the field
    // null. The class argument casts the found view to the field's type.
    target.mIvELeMe = Utils.findRequiredViewAsType(source, R.id.iv_elme_background, "field 'mIvELeMe'", ImageView.class);
    target.mIvMeituan = Utils.findRequiredViewAsType(source, R.id.iv_meituan_background, "field 'mIvMeituan'", ImageView.class);
    target.mIvTaoBao = Utils.findRequiredViewAsType(source, R.id.iv_taobao_background, "field 'mIvTaoBao'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    // The same onLayoutClick handles fl_eleme, fl_meituan and fl_taobao, so the clicked view
    // passed as p0 is the only thing that tells the three apart.
    view = Utils.findRequiredView(source, R.id.fl_eleme, "method 'onLayoutClick'");
    view2131689960 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself after the
    // previous click, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_meituan, "method 'onLayoutClick'");
    view2131689962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_taobao, "method 'onLayoutClick'");
    view2131689964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackButtonClick'");
    view2131689589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call, "method 'onCallButtonClick'");
    view2131689862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShareButtonClick'");
    view2131689966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    // Because target is cleared first, a second unbind fails this check and throws instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvELeMe = null;
    target.mIvMeituan = null;
    target.mIvTaoBao = null;
    target.mRecyclerView = null;

    // Removing the listeners matters because each one holds the activity, and the views would
    // otherwise keep it reachable after unbind.
    view2131689960.setOnClickListener(null);
    view2131689960 = null;
    view2131689962.setOnClickListener(null);
    view2131689962 = null;
    view2131689964.setOnClickListener(null);
    view2131689964 = null;
    view2131689589.setOnClickListener(null);
    view2131689589 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;
    view2131689966.setOnClickListener(null);
    view2131689966 = null;
  }
}
