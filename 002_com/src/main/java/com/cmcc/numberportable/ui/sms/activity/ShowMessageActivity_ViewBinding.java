/*
 * Butter Knife binder for ShowMessageActivity. The constructor looks up each view id under a root
 * view, casts it to the type of its target field and stores it in that field. It attaches
 * debounced click listeners to the toggle, send and two title images. Those four views are kept in
 * fields so unbind can take the listeners off again. unbind clears every bound field and can
 * succeed only once per binder.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ShowMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a repeated unbind call is detected.
   */
  private ShowMessageActivity target;

  private View toggleNumberView;

  private View sendView;

  private View titleLeftView;

  private View titleRightView;

  @UiThread
  public ShowMessageActivity_ViewBinding(ShowMessageActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMessageActivity_ViewBinding(final ShowMessageActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error Butter Knife reports if the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.sms_toggle_number, "field 'smsToggleNumber' and method 'onSmsToggleNumberClicked'");
    target.smsToggleNumber = Utils.castView(view, R.id.sms_toggle_number, "field 'smsToggleNumber'", ImageView.class);
    toggleNumberView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsToggleNumberClicked();
      }
    });
    target.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_send, "field 'smsSend' and method 'onSmsSendClicked'");
    target.smsSend = Utils.castView(view, R.id.sms_send, "field 'smsSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsSendClicked();
      }
    });
    target.smsComposer = Utils.findRequiredViewAsType(source, R.id.sms_composer, "field 'smsComposer'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.lvMessages = Utils.findRequiredViewAsType(source, R.id.lv_messages, "field 'lvMessages'", ListView.class);
    target.showMessageLayout = Utils.findRequiredViewAsType(source, R.id.show_message_layout, "field 'showMessageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_image, "field 'titleLeftImage' and method 'onViewClicked'");
    target.titleLeftImage = Utils.castView(view, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both title images call onViewClicked with the clicked view, which lets that method tell
        // left from right by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowMessageActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsToggleNumber = null;
    target.smsInput = null;
    target.smsSend = null;
    target.smsComposer = null;
    target.titleBar = null;
    target.lvMessages = null;
    target.showMessageLayout = null;
    target.titleLeftImage = null;
    target.titleRightImage = null;
    target.titleTxt = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    toggleNumberView.setOnClickListener(null);
    toggleNumberView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
