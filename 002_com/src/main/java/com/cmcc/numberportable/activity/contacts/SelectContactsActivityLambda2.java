/*
 * Bridges the letter bar's touch callback to the select-contacts activity: each letter change,
 * with its MotionEvent and letter string, goes unchanged to a static handler on the activity, with
 * the wrapped activity passed first.
 */
package com.cmcc.numberportable.activity.contacts;

import android.view.MotionEvent;

import com.cmcc.numberportable.component.LetterBar;

final class SelectContactsActivityLambda2 implements LetterBar.LetterChangeListener {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda2(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static LetterBar.LetterChangeListener lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda2(selectContactsActivity);
    }

    @Override
    public void onTouchLetterChange(MotionEvent motionEvent, String str) {
        SelectContactsActivity._lambda$initView$1(this.activity, motionEvent, str);
    }
}
