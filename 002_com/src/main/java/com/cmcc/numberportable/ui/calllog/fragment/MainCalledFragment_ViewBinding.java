/*
 * Attaches the views of the main call-log screen to a MainCalledFragment: the title bar and its
 * divider, a copy-number bar with its number text and button, the call-log list, the no-result and
 * empty-log hints, the dial pad and the root frame. Each view is found by id in the fragment's
 * view and assigned to a field. The lookup throws if a view is missing or has the wrong type.
 * unbind() clears the stored target and then nulls every field, and a second call throws.
 */
package com.cmcc.numberportable.ui.calllog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.DialPad;
import com.cmcc.numberportable.ui.component.TitleBar;

public class MainCalledFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null marks a binding that was already
   * released.
   */
  private MainCalledFragment target;

  @UiThread
  public MainCalledFragment_ViewBinding(MainCalledFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The divider is bound as a plain View, so it is checked only for presence and no type cast is
    // made.
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.copyView = Utils.findRequiredViewAsType(source, R.id.copy_view, "field 'copyView'", LinearLayout.class);
    target.copyPhoneNum = Utils.findRequiredViewAsType(source, R.id.copy_phoneNum, "field 'copyPhoneNum'", TextView.class);
    target.copyBtn = Utils.findRequiredViewAsType(source, R.id.copy_btn, "field 'copyBtn'", Button.class);
    target.callLogListView = Utils.findRequiredViewAsType(source, R.id.call_log_list_view, "field 'callLogListView'", ListView.class);
    target.noSearchResultLinearLayout = Utils.findRequiredViewAsType(source, R.id.no_search_result_linear_layout, "field 'noSearchResultLinearLayout'", LinearLayout.class);
    target.noCallLogHint = Utils.findRequiredViewAsType(source, R.id.no_call_log_hint, "field 'noCallLogHint'", ImageView.class);
    // DialPad and TitleBar are the app's own view classes, so the layout must declare those exact
    // types at these ids.
    target.dialPad = Utils.findRequiredViewAsType(source, R.id.dial_pad, "field 'dialPad'", DialPad.class);
    target.mainCalled = Utils.findRequiredViewAsType(source, R.id.main_called, "field 'mainCalled'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCalledFragment target = this.target;
    // Prevents a double unbind(), which would otherwise silently null fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same ten fields that the constructor assigned.
    target.titleBar = null;
    target.titleDivider = null;
    target.copyView = null;
    target.copyPhoneNum = null;
    target.copyBtn = null;
    target.callLogListView = null;
    target.noSearchResultLinearLayout = null;
    target.noCallLogHint = null;
    target.dialPad = null;
    target.mainCalled = null;
  }
}
