/*
 * Forwards each LetterBar callback, with its motion event and letter string, to
 * MainContactsFragment.onLetterTouch for the captured fragment.
 */
package com.cmcc.numberportable.fragment;

import android.view.MotionEvent;

import com.cmcc.numberportable.component.LetterBar;

final class LetterTouchListener implements LetterBar.LetterChangeListener {
    private final MainContactsFragment fragment;

    private LetterTouchListener(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static LetterBar.LetterChangeListener create(MainContactsFragment fragment) {
        return new LetterTouchListener(fragment);
    }

    @Override
    public void onTouchLetterChange(MotionEvent motionEvent, String letter) {
        // Nothing is filtered here; every callback reaches the fragment.
        MainContactsFragment.onLetterTouch(this.fragment, motionEvent, letter);
    }
}
