/*
 * Subclasses EditText without new behavior, passing its three standard constructors straight to
 * the parent so it works from code or layout XML.
 */
package com.cmcc.numberportable.callrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class VoipDialSmartEditText extends EditText{
	
	public VoipDialSmartEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public VoipDialSmartEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoipDialSmartEditText(Context context) {
		super(context);
	}
}
