/*
 * Binds the single TextView of a number-switch list item to ToggleNumberAdapter.ViewHolder and
 * clears it again in unbind(). The lookup throws if the id is absent from the item view.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ToggleNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToggleNumberAdapter.ViewHolder target;

  @UiThread
  public ToggleNumberAdapter$ViewHolder_ViewBinding(ToggleNumberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.toggleNumberItem = Utils.findRequiredViewAsType(source, R.id.toggle_number_item, "field 'toggleNumberItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToggleNumberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() call fail at the guard above.
    this.target = null;

    target.toggleNumberItem = null;
  }
}
