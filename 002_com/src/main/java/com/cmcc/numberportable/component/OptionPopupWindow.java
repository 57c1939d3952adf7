package com.cmcc.numberportable.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The drop-down option menu of the contacts, call log and SMS pages. It covers the page below the
 * anchor, so a tap on its content outside the list closes it; back and outside touches close it
 * too.
 */
public class OptionPopupWindow extends PopupWindow {

    public OptionPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the back key goes to the popup instead of the activity beneath it, and
        // taps are kept from the page underneath.
        setFocusable(true);
        setOutsideTouchable(true);
        // a background is needed for outside touches and back to close the window
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
