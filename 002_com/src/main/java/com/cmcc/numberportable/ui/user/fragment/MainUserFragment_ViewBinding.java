/*
 * Binds the views of MainUserFragment's layout to the fragment's fields and sends taps to its
 * handler methods. The constructor looks up every view under the given root and assigns it to the
 * target. It also attaches click listeners to four of those views. unbind reverses this by nulling
 * the fields and detaching those listeners. The constructor must run before the fragment uses its
 * view fields, and unbind can succeed only once per binding.
 */
package com.cmcc.numberportable.ui.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainUserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MainUserFragment target;

  /**
   * The clickable views are kept here as well as on the target so that unbind can still remove
   * their listeners after the target fields are nulled; the three fields below do the same.
   */
  private View viewGoToLogin;

  private View viewTitleRightSetting;

  private View viewTitleLeftTxt;

  private View viewTitleRightApplyVice;

  @UiThread
  public MainUserFragment_ViewBinding(final MainUserFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so that one lookup can both fill the target field and be kept
    // for unbinding.
    View view;
    // findRequiredView throws if the id is not found under source, and castView throws if the view
    // is not a Button; the description strings are what appear in those error messages.
    target.goToLogin = Utils.castView(view = Utils.findRequiredView(source, R.id.go_to_login, "field 'goToLogin' and method 'onViewClicked'"), R.id.go_to_login, "field 'goToLogin'", Button.class);
    viewGoToLogin = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleLeftTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.title_left_txt, "field 'titleLeftTxt' and method 'onTitleLeftTxtClicked'"), R.id.title_left_txt, "field 'titleLeftTxt'", TextView.class);
    viewTitleLeftTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLeftTxtClicked();
      }
    });
    // Views without click handlers use the combined find-and-cast helper and need no stored
    // reference.
    target.titleLeftPoint = Utils.findRequiredViewAsType(source, R.id.title_left_point, "field 'titleLeftPoint'", ImageView.class);
    target.titleBarLeft = Utils.findRequiredViewAsType(source, R.id.title_bar_left, "field 'titleBarLeft'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleBarCenter = Utils.findRequiredViewAsType(source, R.id.title_bar_center, "field 'titleBarCenter'", LinearLayout.class);
    target.titleBarRight = Utils.findRequiredViewAsType(source, R.id.title_bar_right, "field 'titleBarRight'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.userRecycler = Utils.findRequiredViewAsType(source, R.id.user_recycler, "field 'userRecycler'", RecyclerView.class);
    target.pullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_frame, "field 'pullToRefreshFrame'", PtrFrameLayout.class);
    target.titleRightApplyVice = Utils.castView(view = Utils.findRequiredView(source, R.id.title_right_apply_vice, "field 'titleRightApplyVice' and method 'onTitleRightApplyViceClicked'"), R.id.title_right_apply_vice, "field 'titleRightApplyVice'", ImageButton.class);
    viewTitleRightApplyVice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleRightApplyViceClicked();
      }
    });
    target.titleRightSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.title_right_setting, "field 'titleRightSetting' and method 'onTitleRightSettingClicked'"), R.id.title_right_setting, "field 'titleRightSetting'", ImageButton.class);
    viewTitleRightSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleRightSettingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserFragment target = this.target;
    // A second call fails with IllegalStateException instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else is what makes the check above trip on a repeat
    // call.
    this.target = null;

    target.goToLogin = null;
    target.titleLeftTxt = null;
    target.titleLeftPoint = null;
    target.titleBarLeft = null;
    target.titleName = null;
    target.titleBarCenter = null;
    target.titleBarRight = null;
    target.titleBar = null;
    target.userRecycler = null;
    target.pullToRefreshFrame = null;
    target.titleRightApplyVice = null;
    target.titleRightSetting = null;

    // Removing the listeners releases the anonymous classes that capture the fragment, so a view
    // that outlives the fragment does not keep it reachable.
    viewGoToLogin.setOnClickListener(null);
    viewGoToLogin = null;
    viewTitleLeftTxt.setOnClickListener(null);
    viewTitleLeftTxt = null;
    viewTitleRightApplyVice.setOnClickListener(null);
    viewTitleRightApplyVice = null;
    viewTitleRightSetting.setOnClickListener(null);
    viewTitleRightSetting = null;
  }
}
