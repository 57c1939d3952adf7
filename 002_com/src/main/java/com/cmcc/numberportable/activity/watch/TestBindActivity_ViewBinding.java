/*
 * Binds TestBindActivity's two text inputs and its back and next buttons, forwarding debounced
 * taps to clickBack and clickNext. Construct it only after the layout exists. Unbind then clears
 * both inputs and detaches both listeners, and may be called only once.
 */
package com.cmcc.numberportable.activity.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class TestBindActivity_ViewBinding implements Unbinder {
  private TestBindActivity target;

  private View view2131755534;

  private View view2131755644;

  @UiThread
  public TestBindActivity_ViewBinding(TestBindActivity target) {
    // The decor view is the search root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestBindActivity_ViewBinding(final TestBindActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or is not an EditText.
    target.mEtEid = Utils.findRequiredViewAsType(source, R.id.et_eid, "field 'mEtEid'", EditText.class);
    target.mEtImei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'mEtImei'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131755534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view2131755644 = view;
    // Debounced listener, so rapid repeat taps on next are suppressed rather than each calling
    // clickNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBindActivity target = this.target;
    // Guards against a double unbind, because target is null only after an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEid = null;
    target.mEtImei = null;

    // Removing the listeners drops their captured references to the activity.
    view2131755534.setOnClickListener(null);
    view2131755534 = null;
    view2131755644.setOnClickListener(null);
    view2131755644 = null;
  }
}
