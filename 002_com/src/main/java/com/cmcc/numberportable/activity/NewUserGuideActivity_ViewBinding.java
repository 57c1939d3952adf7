/*
 * Finds the guide screen's RecyclerView and three ImageViews under a root view and stores them on
 * the activity. It then attaches debounced click listeners to six more views, and each listener
 * calls one of the activity's click methods. The one-argument constructor uses the activity
 * window's decor view as that root. Each clickable view is kept in a field so that unbind can
 * detach its listener later. unbind clears the target before anything else, so a second call
 * throws IllegalStateException instead of touching views that were already released.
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

public class NewUserGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value is how unbind detects that it is being
   * called again.
   */
  private NewUserGuideActivity target;

  private View view2131492966;

  private View view2131493078;

  private View view2131493080;

  private View view2131493082;

  private View view2131493084;

  private View view2131493085;

  @UiThread
  public NewUserGuideActivity_ViewBinding(NewUserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserGuideActivity_ViewBinding(final NewUserGuideActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view in turn. The view fields below keep each
    // reference after this one is overwritten.
    View view;
    // If the id is missing under source or the view has another type, findRequiredViewAsType
    // throws an exception that names the field. A layout change therefore fails here, not later as
    // a null field.
    target.mRvFuhao = Utils.findRequiredViewAsType(source, R.id.rv_fuhao, "field 'mRvFuhao'", RecyclerView.class);
    target.mIvELeMe = Utils.findRequiredViewAsType(source, R.id.iv_eleme, "field 'mIvELeMe'", ImageView.class);
    target.mIvMeituan = Utils.findRequiredViewAsType(source, R.id.iv_meituan, "field 'mIvMeituan'", ImageView.class);
    target.mIvTaobao = Utils.findRequiredViewAsType(source, R.id.iv_taobao, "field 'mIvTaobao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131492966 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_eleme, "method 'clickEleme'");
    view2131493078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEleme();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_meituan, "method 'clickMeituan'");
    view2131493080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeituan();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_taobao, "method 'clickTaobao'");
    view2131493082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTaobao();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call, "method 'clickCall'");
    view2131493084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'clickShare'");
    view2131493085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read once into a local, so the repeat-call check and the clearing both act on
    // the same value.
    NewUserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFuhao = null;
    target.mIvELeMe = null;
    target.mIvMeituan = null;
    target.mIvTaobao = null;

    // The listener is removed as well as the field being nulled because each anonymous listener
    // captures the activity. A view that outlives this binding would otherwise keep the activity
    // reachable.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131493078.setOnClickListener(null);
    view2131493078 = null;
    view2131493080.setOnClickListener(null);
    view2131493080 = null;
    view2131493082.setOnClickListener(null);
    view2131493082 = null;
    view2131493084.setOnClickListener(null);
    view2131493084 = null;
    view2131493085.setOnClickListener(null);
    view2131493085 = null;
  }
}
