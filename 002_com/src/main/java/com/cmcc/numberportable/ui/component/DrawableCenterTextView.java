package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的 TextView。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		// Without a left drawable, the text draws with its normal gravity.
		if (left != null) {
			float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
					+ getCompoundDrawablePadding();
			// Shifts so that icon, padding and text sit centred. For example, width 300, body 100
			// and left padding 10 give 90, so drawing spans x 100 to 200.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
		}
		super.onDraw(canvas);
	}
}
