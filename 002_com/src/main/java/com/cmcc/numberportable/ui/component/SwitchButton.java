package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：setChecked/isChecked 与 OnCheckedChangeListener 同 CompoundButton。
 */
public class SwitchButton extends CheckBox {

	/**
	 * Adds nothing to CheckBox; checked state and listeners behave exactly as there.
	 */
	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
