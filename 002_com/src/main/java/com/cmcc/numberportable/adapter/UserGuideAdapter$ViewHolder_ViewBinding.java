/*
 * Connects a user-guide row holder to its views: it fills the phone-number text field and sends
 * clicks on the copy view to the holder's onButtonClick. The copy view is kept in a field so that
 * unbind can detach the listener it set.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class UserGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserGuideAdapter.ViewHolder target;

  private View copyButton;

  @UiThread
  public UserGuideAdapter$ViewHolder_ViewBinding(final UserGuideAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'subPhoneNumber'", TextView.class);
    View view;
    // The quoted text names the method that needs this view, for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onButtonClick'");
    copyButton = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one tap copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subPhoneNumber = null;

    // Detaching the listener stops the copy view from keeping a path to the holder after unbind.
    copyButton.setOnClickListener(null);
    copyButton = null;
  }
}
