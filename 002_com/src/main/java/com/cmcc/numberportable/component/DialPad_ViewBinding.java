/*
 * Wires a DialPad's view fields and click handlers to views found under a source view, and undoes
 * that wiring on unbind. The constructor looks up each required view by resource id, casts the
 * ones that back a field into the DialPad's fields, and attaches a debouncing click listener that
 * forwards to the matching DialPad method. Views that only carry a listener are kept in this
 * object's own fields. unbind clears the DialPad's fields and detaches every listener, and it can
 * run only once: it nulls target and throws if called again.
 */
package com.cmcc.numberportable.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class DialPad_ViewBinding implements Unbinder {
  /**
   * The DialPad being bound. It is non-null from construction until unbind, and unbind relies on
   * its null state to detect a repeated call.
   */
  private DialPad target;

  /**
   * Each of these view fields holds a view whose click listener was set here, so unbind can reach
   * it to remove the listener. This matters for the digit keys, dial mode and collapse, for which
   * DialPad itself keeps no field.
   */
  private View viewDelete;

  private View viewDial;

  private View viewCollapse;

  private View viewButton1;

  private View viewButton2;

  private View viewButton3;

  private View viewButton4;

  private View viewButton5;

  private View viewButton6;

  private View viewButton7;

  private View viewButton8;

  private View viewButton9;

  private View viewButton0;

  private View viewDialMode;

  @UiThread
  public DialPad_ViewBinding(DialPad target) {
    // Uses the DialPad itself as the root for the lookups, so every id must be found among the
    // DialPad's own descendants.
    this(target, target);
  }

  @UiThread
  public DialPad_ViewBinding(final DialPad target, View source) {
    // Every lookup below uses the required variants, which throw if the id is absent or the view
    // has the wrong type. The quoted description string goes into that error message.
    this.target = target;

    View view;
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // iv_delete is both a field and a click target. It is found once as a plain View, then cast
    // for the field and also kept in viewDelete for unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'clickDelete'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    viewDelete = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap reaches clickDelete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dial, "field 'mIvDial' and method 'clickDial'");
    target.mIvDial = Utils.castView(view, R.id.iv_dial, "field 'mIvDial'", ImageView.class);
    viewDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDial();
      }
    });
    // These three views are fields only and get no listener, so unbind just nulls them.
    target.mLlDialPad = Utils.findRequiredViewAsType(source, R.id.ll_dial_pad, "field 'mLlDialPad'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mIvRedPoint'", ImageView.class);
    // The digit keys ib_1 through ib_0 have no field in DialPad. Each forwards to its own clickN
    // method, and the view is kept only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ib_1, "method 'click1'");
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_2, "method 'click2'");
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_3, "method 'click3'");
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_4, "method 'click4'");
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_5, "method 'click5'");
    viewButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click5();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_6, "method 'click6'");
    viewButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click6();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_7, "method 'click7'");
    viewButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click7();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_8, "method 'click8'");
    viewButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click8();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_9, "method 'click9'");
    viewButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click9();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_0, "method 'click0'");
    viewButton0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click0();
      }
    });
    // ll_dial_mode and ll_collapse are also listener-only views.
    view = Utils.findRequiredView(source, R.id.ll_dial_mode, "method 'clickDialMode'");
    viewDialMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collapse, "method 'clickCollapse'");
    viewCollapse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollapse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the statements below can still reach
    // the DialPad after the binding is marked cleared.
    DialPad target = this.target;
    // A second call throws here, before it would dereference the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNumber = null;
    target.mTvHint = null;
    target.mIvDelete = null;
    target.mIvDial = null;
    target.mLlDialPad = null;
    target.mLlBottom = null;
    target.mIvRedPoint = null;

    // Removing each listener drops that anonymous listener's reference to target, so the views no
    // longer keep the DialPad reachable through this binding.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDial.setOnClickListener(null);
    viewDial = null;
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
    viewButton5.setOnClickListener(null);
    viewButton5 = null;
    viewButton6.setOnClickListener(null);
    viewButton6 = null;
    viewButton7.setOnClickListener(null);
    viewButton7 = null;
    viewButton8.setOnClickListener(null);
    viewButton8 = null;
    viewButton9.setOnClickListener(null);
    viewButton9 = null;
    viewButton0.setOnClickListener(null);
    viewButton0 = null;
    viewDialMode.setOnClickListener(null);
    viewDialMode = null;
    viewCollapse.setOnClickListener(null);
    viewCollapse = null;
  }
}
