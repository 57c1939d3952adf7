package com.cmcc.sso.sdk.securitycode;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a key of the {@link VirtualKeyboard}: "<<" deletes, a digit is typed, the blank cell does nothing.
 */
class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
    private final VirtualKeyboard keyboard;

    KeyboardItemClickListener(VirtualKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = VirtualKeyboard.KEYS[position];
        // Taps do nothing without a listener; an empty key is the blank cell.
        if (keyboard.listener == null || key.length() == 0) {
            return;
        }
        // Only the exact "<<" entry deletes; every other key goes on as its text.
        if ("<<".equals(key)) {
            keyboard.listener.onDelete();
        } else {
            keyboard.listener.onKeyClick(key);
        }
    }
}
