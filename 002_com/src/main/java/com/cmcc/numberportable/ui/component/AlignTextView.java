package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 可设置对齐方式的 TextView（对话框消息居中显示时使用）。
 */
public class AlignTextView extends TextView {

	public enum Align {
		ALIGN_LEFT, ALIGN_CENTER
	}

	public AlignTextView(Context context) {
		super(context);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlign(Align align) {
		// Replaces the whole gravity, so vertical alignment becomes top. Anything but
		// ALIGN_CENTER, null included, aligns to start.
		setGravity(align == Align.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
	}
}
