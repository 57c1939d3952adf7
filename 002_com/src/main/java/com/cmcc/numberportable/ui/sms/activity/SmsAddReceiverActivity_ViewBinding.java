/*
 * Butter Knife binder for SmsAddReceiverActivity. It looks up the search bar, contact list, A–Z
 * index bar and layout containers under the root view and stores each, cast to the field's type,
 * in the activity. Only the confirm button gets a click listener, a debounced one that calls
 * onConfirmClicked. unbind nulls all the fields and removes that listener, and can succeed only
 * once.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.ui.component.TitleBar;

public class SmsAddReceiverActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses it to refuse a second call.
   */
  private SmsAddReceiverActivity target;

  /**
   * Kept only so unbind can take the confirm listener off again.
   */
  private View confirmView;

  @UiThread
  public SmsAddReceiverActivity_ViewBinding(SmsAddReceiverActivity target) {
    // Uses the decor view as root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsAddReceiverActivity_ViewBinding(final SmsAddReceiverActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancelSearch'", Button.class);
    target.contactSearch = Utils.findRequiredViewAsType(source, R.id.contact_search, "field 'contactSearch'", EditText.class);
    target.layoutSearchBar = Utils.findRequiredViewAsType(source, R.id.layout_search_bar, "field 'layoutSearchBar'", RelativeLayout.class);
    target.contactList = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactList'", ListView.class);
    target.noContact = Utils.findRequiredViewAsType(source, R.id.no_contact, "field 'noContact'", TextView.class);
    target.indexBarLetter = Utils.findRequiredViewAsType(source, R.id.index_bar_letter, "field 'indexBarLetter'", TextView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", A_ZIndex.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", LinearLayout.class);
    target.searchBg = Utils.findRequiredViewAsType(source, R.id.search_bg, "field 'searchBg'", FrameLayout.class);
    // The description string appears in the failure message if R.id.confirm is absent or is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // Debounced so rapid repeat taps on confirm do not run onConfirmClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.layoutBody = Utils.findRequiredViewAsType(source, R.id.layout_body, "field 'layoutBody'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAddReceiverActivity target = this.target;
    // Throws if bindings were already cleared, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cancelSearch = null;
    target.contactSearch = null;
    target.layoutSearchBar = null;
    target.contactList = null;
    target.noContact = null;
    target.indexBarLetter = null;
    target.indexBar = null;
    target.body = null;
    target.searchBg = null;
    target.confirm = null;
    target.layoutBottom = null;
    target.layoutBody = null;

    // Removing the listener releases the anonymous class that captures target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
