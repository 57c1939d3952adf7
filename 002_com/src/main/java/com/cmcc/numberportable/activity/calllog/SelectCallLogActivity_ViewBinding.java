/*
 * Connects a SelectCallLogActivity to its layout. The constructor fills the activity's view fields
 * for the select and delete actions, title, call-log list, loading, empty and permission areas. It
 * attaches debounced click listeners for select, delete, title bar, cancel and setting, and it
 * reads three strings from resources. unbind clears the view fields and detaches the five
 * listeners, and it may run only once.
 */
package com.cmcc.numberportable.activity.calllog;

import android.content.Context;
import android.content.res.Resources;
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

public class SelectCallLogActivity_ViewBinding implements Unbinder {
  private SelectCallLogActivity target;

  private View viewTvSelect;

  private View viewTvDelete;

  private View viewTitleBar;

  private View viewTvCancel;

  private View viewTvSetting;

  @UiThread
  public SelectCallLogActivity_ViewBinding(SelectCallLogActivity target) {
    // Lookups start at the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCallLogActivity_ViewBinding(final SelectCallLogActivity target, View source) {
    this.target = target;

    View view;
    // The select text is both a field and a click target; the plain View is also kept so unbind
    // can remove its listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'clickSelect'");
    target.mTvSelect = Utils.castView(view, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    viewTvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelect();
      }
    });
    // These views are bound only as fields. Each is required, so a missing id or a different view
    // type throws instead of leaving a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvCallLog = Utils.findRequiredViewAsType(source, R.id.rv_call_log, "field 'mRvCallLog'", RecyclerView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mTvNoCallLog = Utils.findRequiredViewAsType(source, R.id.tv_no_call_log, "field 'mTvNoCallLog'", TextView.class);
    target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
    target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'clickDelete'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    // The title bar, cancel and setting views get listeners but no activity fields, so
    // viewTitleBar, viewTvCancel and viewTvSetting are the only references unbind can use for
    // them.
    view = Utils.findRequiredView(source, R.id.title_bar, "method 'clickTitleBar'");
    viewTitleBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });

    // The strings are read once, at bind time, through the source view's context. Because they are
    // strings rather than views, unbind leaves mStrHint, mStrCancel and mStrConfirm set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrCancel = res.getString(R.string.cancel);
    target.mStrConfirm = res.getString(R.string.confirm);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCallLogActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws here instead of working on
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSelect = null;
    target.mTvTitle = null;
    target.mRvCallLog = null;
    target.mLlLoading = null;
    target.mTvNoCallLog = null;
    target.mLlPermission = null;
    target.mTvNoPermission = null;
    target.mTvDelete = null;

    // Removing the five listeners drops the anonymous classes that capture the activity, so the
    // detached views no longer point back to it.
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTitleBar.setOnClickListener(null);
    viewTitleBar = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
  }
}
