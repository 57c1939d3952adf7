/*
 * Wires a DialPad to the views of its layout. The constructor looks each view up by id inside the
 * source view, casts it to the declared type and stores it in a field of the target. For fourteen
 * of those views it also installs a debounced click listener that forwards to the target's
 * onViewClicked. The binding keeps its own reference to each clicked view, so that unbind, called
 * once after binding, can detach those listeners after the target's eighteen view fields have been
 * set to null.
 */
package com.cmcc.numberportable.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

/**
 * 拨号键盘
 */

public class DialPad_ViewBinding implements Unbinder {
  /**
   * Holds the bound DialPad until unbind runs; it is null afterwards, which is how a second unbind
   * is detected.
   */
  private DialPad target;

  /**
   * Views that got a click listener. They are kept here because unbind nulls the target's own
   * fields before it removes listeners, so it cannot reach the views through those fields.
   */
  private View backspaceClickView;
  private View dialPad1ClickView;
  private View dialPad2ClickView;
  private View dialPad3ClickView;
  private View dialPad4ClickView;
  private View dialPad5ClickView;
  private View dialPad6ClickView;
  private View dialPad7ClickView;
  private View dialPad8ClickView;
  private View dialPad9ClickView;
  private View dialPad0ClickView;
  private View dialPadBottomCollapseClickView;
  private View dialPadBottomDialClickView;
  private View dialPadBottomToggleClickView;

  @UiThread
  public DialPad_ViewBinding(DialPad target) {
    // Uses the DialPad itself as the view to search, so every id looked up below must already be
    // present among its views.
    this(target, target);
  }

  @UiThread
  public DialPad_ViewBinding(final DialPad target, View source) {
    // The Utils lookups below throw an IllegalStateException naming the field when an id is absent
    // or the view has another type, so every id here is required in the layout.
    this.target = target;

    target.dialPadEditText = Utils.findRequiredViewAsType(source, R.id.dial_pad_edit_text, "field 'dialPadEditText'", EditText.class);

    /**
     * 退格
     */
    View view = Utils.findRequiredView(source, R.id.dial_pad_backspace, "field 'dialPadBackspace' and method 'onViewClicked'");
    // castView only checks the type of the view already found, so one lookup serves both the typed
    // field and the untyped reference kept for unbind.
    target.dialPadBackspace = Utils.castView(view, R.id.dial_pad_backspace, "field 'dialPadBackspace'", ImageView.class);
    backspaceClickView = view;
    // After one accepted click, the debounced listener drops further clicks on any debounced view
    // until the main thread re-enables them, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All fourteen listeners pass the clicked view itself, so onViewClicked has to tell the
        // buttons apart by that view, for example by its id.
        target.onViewClicked(clicked);
      }
    });

    // Layout holders such as this one are bound without a listener, so unbind only nulls their
    // fields.
    target.dialPadInput = Utils.findRequiredViewAsType(source, R.id.dial_pad_input, "field 'dialPadInput'", LinearLayout.class);

    /**
     * 1
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_1, "field 'dialPad1' and method 'onViewClicked'");
    // Each of the ten digit keys follows the same steps as backspace, keyed by its own id and
    // stored as an ImageButton.
    target.dialPad1 = Utils.castView(view, R.id.dial_pad_1, "field 'dialPad1'", ImageButton.class);
    dialPad1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 2
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_2, "field 'dialPad2' and method 'onViewClicked'");
    target.dialPad2 = Utils.castView(view, R.id.dial_pad_2, "field 'dialPad2'", ImageButton.class);
    dialPad2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 3
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_3, "field 'dialPad3' and method 'onViewClicked'");
    target.dialPad3 = Utils.castView(view, R.id.dial_pad_3, "field 'dialPad3'", ImageButton.class);
    dialPad3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 4
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_4, "field 'dialPad4' and method 'onViewClicked'");
    target.dialPad4 = Utils.castView(view, R.id.dial_pad_4, "field 'dialPad4'", ImageButton.class);
    dialPad4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     *5
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_5, "field 'dialPad5' and method 'onViewClicked'");
    target.dialPad5 = Utils.castView(view, R.id.dial_pad_5, "field 'dialPad5'", ImageButton.class);
    dialPad5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 6
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_6, "field 'dialPad6' and method 'onViewClicked'");
    target.dialPad6 = Utils.castView(view, R.id.dial_pad_6, "field 'dialPad6'", ImageButton.class);
    dialPad6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 7
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_7, "field 'dialPad7' and method 'onViewClicked'");
    target.dialPad7 = Utils.castView(view, R.id.dial_pad_7, "field 'dialPad7'", ImageButton.class);
    dialPad7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 8
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_8, "field 'dialPad8' and method 'onViewClicked'");
    target.dialPad8 = Utils.castView(view, R.id.dial_pad_8, "field 'dialPad8'", ImageButton.class);
    dialPad8ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     *9
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_9, "field 'dialPad9' and method 'onViewClicked'");
    target.dialPad9 = Utils.castView(view, R.id.dial_pad_9, "field 'dialPad9'", ImageButton.class);
    dialPad9ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    /**
     * 0
     */
    view = Utils.findRequiredView(source, R.id.dial_pad_0, "field 'dialPad0' and method 'onViewClicked'");
    target.dialPad0 = Utils.castView(view, R.id.dial_pad_0, "field 'dialPad0'", ImageButton.class);
    dialPad0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.layoutDial = Utils.findRequiredViewAsType(source, R.id.layoutDial, "field 'layoutDial'", LinearLayout.class);
    // Bound as a LinearLayout, so it is the layout itself that receives the clicks.
    view = Utils.findRequiredView(source, R.id.dial_pad_bottom_collapse, "field 'dialPadBottomCollapse' and method 'onViewClicked'");
    target.dialPadBottomCollapse = Utils.castView(view, R.id.dial_pad_bottom_collapse, "field 'dialPadBottomCollapse'", LinearLayout.class);
    dialPadBottomCollapseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The dial control is an ImageView, and its clicks reach the same onViewClicked as the digits.
    view = Utils.findRequiredView(source, R.id.dial_pad_bottom_dial, "field 'dialPadBottomDial' and method 'onViewClicked'");
    target.dialPadBottomDial = Utils.castView(view, R.id.dial_pad_bottom_dial, "field 'dialPadBottomDial'", ImageView.class);
    dialPadBottomDialClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dial_pad_bottom_toggle, "field 'dialPadBottomToggle' and method 'onViewClicked'");
    target.dialPadBottomToggle = Utils.castView(view, R.id.dial_pad_bottom_toggle, "field 'dialPadBottomToggle'", LinearLayout.class);
    dialPadBottomToggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This last lookup has no listener, so no click view is kept for it.
    target.dialPadBottom = Utils.findRequiredViewAsType(source, R.id.dial_pad_bottom, "field 'dialPadBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the target's fields can still be reset
    // below.
    DialPad target = this.target;
    // A second call finds the field already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eighteen view fields, so DialPad code that runs after unbind sees null views.
    target.dialPadEditText = null;
    target.dialPadBackspace = null;
    target.dialPadInput = null;
    target.dialPad1 = null;
    target.dialPad2 = null;
    target.dialPad3 = null;
    target.dialPad4 = null;
    target.dialPad5 = null;
    target.dialPad6 = null;
    target.dialPad7 = null;
    target.dialPad8 = null;
    target.dialPad9 = null;
    target.dialPad0 = null;
    target.layoutDial = null;
    target.dialPadBottomCollapse = null;
    target.dialPadBottomDial = null;
    target.dialPadBottomToggle = null;
    target.dialPadBottom = null;

    // Each click view has its listener removed and its reference dropped. The anonymous listeners
    // capture the target, so the released views no longer point at it.
    backspaceClickView.setOnClickListener(null);
    backspaceClickView = null;
    dialPad1ClickView.setOnClickListener(null);
    dialPad1ClickView = null;
    dialPad2ClickView.setOnClickListener(null);
    dialPad2ClickView = null;
    dialPad3ClickView.setOnClickListener(null);
    dialPad3ClickView = null;
    dialPad4ClickView.setOnClickListener(null);
    dialPad4ClickView = null;
    dialPad5ClickView.setOnClickListener(null);
    dialPad5ClickView = null;
    dialPad6ClickView.setOnClickListener(null);
    dialPad6ClickView = null;
    dialPad7ClickView.setOnClickListener(null);
    dialPad7ClickView = null;
    dialPad8ClickView.setOnClickListener(null);
    dialPad8ClickView = null;
    dialPad9ClickView.setOnClickListener(null);
    dialPad9ClickView = null;
    dialPad0ClickView.setOnClickListener(null);
    dialPad0ClickView = null;
    dialPadBottomCollapseClickView.setOnClickListener(null);
    dialPadBottomCollapseClickView = null;
    dialPadBottomDialClickView.setOnClickListener(null);
    dialPadBottomDialClickView = null;
    dialPadBottomToggleClickView.setOnClickListener(null);
    dialPadBottomToggleClickView = null;
  }
}
