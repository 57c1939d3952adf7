/*
 * Binds a NewUserGuideAdapter row's number and copy text views to its holder. Each view is looked
 * up by id with a type check, and a failure names the field when a view is absent. unbind clears
 * both fields and rejects a second call.
 */
package com.cmcc.numberportable.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class NewUserGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewUserGuideAdapter.ViewHolder target;

  @UiThread
  public NewUserGuideAdapter$ViewHolder_ViewBinding(NewUserGuideAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserGuideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a later unbind throw.
    this.target = null;

    target.mTvNumber = null;
    target.mTvCopy = null;
  }
}
