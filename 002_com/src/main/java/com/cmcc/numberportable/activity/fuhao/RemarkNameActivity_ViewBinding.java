/*
 * Connects RemarkNameActivity's layout to its fields and handlers with ButterKnife. The
 * constructor finds the save button, the remark-name input and the back button by id, stores the
 * first two on the activity, and routes clicks to clickSave and clickBack. It also copies four
 * string resources into the activity. unbind undoes the view part and may run only once per
 * binding.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class RemarkNameActivity_ViewBinding implements Unbinder {
  private RemarkNameActivity target;

  private View tvSaveView;

  private View ivBackView;

  @UiThread
  public RemarkNameActivity_ViewBinding(RemarkNameActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemarkNameActivity_ViewBinding(final RemarkNameActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mTvSave field and the click listener, and tvSaveView keeps it so
    // unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'clickSave'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.mEtRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'mEtRemarkName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrCancel = res.getString(R.string.cancel);
    target.mStrConfirm = res.getString(R.string.confirm);
    target.mStrQuitEditHint = res.getString(R.string.quit_edit_hint);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.mTvSave = null;
    target.mEtRemarkName = null;

    // The anonymous listeners capture the activity, so removing them drops the views' hold on it.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
