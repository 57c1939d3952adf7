/*
 * Wires ChooseDialModeDialog's ButterKnife-annotated fields and click methods to real views. The
 * constructor finds each required view by id, casts it to the field's type, attaches debounced
 * click listeners that call the dialog's two click methods, and reads the three bound strings from
 * resources. unbind reverses this by clearing the fields and listeners, and it may only run once.
 */
package com.cmcc.numberportable.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ChooseDialModeDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; set to null by unbind, which also marks the binding as cleared.
   */
  private ChooseDialModeDialog target;

  /**
   * The clickable rows are kept so unbind can remove their listeners.
   */
  private View llManualChooseNumber;
  private View llSetDefaultNumber;

  @UiThread
  public ChooseDialModeDialog_ViewBinding(ChooseDialModeDialog target) {
    // With no source view given, the dialog window's decor view is used as the root for the id
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDialModeDialog_ViewBinding(final ChooseDialModeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent from the
    // layout or has a different view type.
    target.mTvManualChooseNumber = Utils.findRequiredViewAsType(source, R.id.tv_manual_choose_number, "field 'mTvManualChooseNumber'", TextView.class);
    target.mIvManualChooseNumber = Utils.findRequiredViewAsType(source, R.id.iv_manual_choose_number, "field 'mIvManualChooseNumber'", ImageView.class);
    target.mTvSetDefaultNumber = Utils.findRequiredViewAsType(source, R.id.tv_set_default_number, "field 'mTvSetDefaultNumber'", TextView.class);
    target.mIvSetDefaultNumber = Utils.findRequiredViewAsType(source, R.id.iv_set_default_number, "field 'mIvSetDefaultNumber'", ImageView.class);
    target.mLvNumber = Utils.findRequiredViewAsType(source, R.id.lv_number, "field 'mLvNumber'", ListView.class);
    llManualChooseNumber = Utils.findRequiredView(source, R.id.ll_manual_choose_number, "method 'clickManualChooseNumber'");
    // DebouncingOnClickListener ignores taps that follow too quickly after one it has just
    // handled, so a double tap runs clickManualChooseNumber only once.
    llManualChooseNumber.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManualChooseNumber();
      }
    });
    llSetDefaultNumber = Utils.findRequiredView(source, R.id.ll_set_default_number, "method 'clickSetDefaultNumber'");
    llSetDefaultNumber.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetDefaultNumber();
      }
    });

    // The strings are read through the source view's context, so they match that view's resource
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrFuhaoIsOff = res.getString(R.string.fuhao_is_off);
    target.mStrConfirm = res.getString(R.string.confirm);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDialModeDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvManualChooseNumber = null;
    target.mIvManualChooseNumber = null;
    target.mTvSetDefaultNumber = null;
    target.mIvSetDefaultNumber = null;
    target.mLvNumber = null;

    // Listeners are removed before the row references are dropped, so the rows no longer call into
    // the dialog.
    llManualChooseNumber.setOnClickListener(null);
    llManualChooseNumber = null;
    llSetDefaultNumber.setOnClickListener(null);
    llSetDefaultNumber = null;
  }
}
