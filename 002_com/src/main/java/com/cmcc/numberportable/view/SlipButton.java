package com.cmcc.numberportable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch of the vice-number settings: a tap flips it and reports the new state to its
 * OnChangedListener; setChecked (a state put back by the screen) reports nothing. The state is
 * also its selected state, which the screen reads.
 */
public class SlipButton extends CheckBox {

	public interface OnChangedListener {
		void onChanged(boolean checkState);
	}

	private OnChangedListener listener;

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The selected state always mirrors the checked state, including after a tap, since
		// CheckBox's toggle goes through setChecked.
		setSelected(checked);
	}

	@Override
	public boolean performClick() {
		// super.performClick toggles first, so isChecked already gives the new state; the listener
		// is called whatever handled is.
		boolean handled = super.performClick();
		if (listener != null) {
			listener.onChanged(isChecked());
		}
		return handled;
	}
}
