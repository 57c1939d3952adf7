package com.cmcc.numberportable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cmcc.numberportable.ui.component.A_ZIndex;

/**
 * The A-Z bar of the older contact lists: the letter bar of ui.component.A_ZIndex, telling its
 * listener each letter the finger reaches and marking the letter the list shows.
 */
public class A_ZQuickIndexBar extends A_ZIndex {

	public interface OnLetterChangedListener {
		void onLetterSelected(String letter);
	}

	public A_ZQuickIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLetterChangedListener(final OnLetterChangedListener listener) {
		// This replaces any earlier listener. listener must not be null, because it is called
		// without a check.
		setOnTouchLetterChangeListenner(new OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(MotionEvent event, String letter) {
				// The letter is passed on exactly as the bar reports it.
				listener.onLetterSelected(letter);
			}
		});
	}

	public void setCurrentLetter(String letter) {
		// Only marks the letter on the bar; no listener is told.
		setFocusItem(letter);
	}
}
