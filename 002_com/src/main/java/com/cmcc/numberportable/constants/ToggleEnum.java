package com.cmcc.numberportable.constants;

import com.cmcc.numberportable.R;

/**
 * The numbers a user can call or text with: the main number (calling id "0") and the three vice
 * numbers (calling ids "1" to "3"), each with its title, tag background and text colour. NONE is
 * no choice yet.
 */
public enum ToggleEnum {
    TOGGLE_NONE("-1", "", R.drawable.hdh_tag_main_number_enabled, R.color.toggle_main_text,
            R.drawable.hdh_toggle_dial_none, R.color.toggle_none),
    TOGGLE_MAIN("0", "主号", R.drawable.hdh_tag_main_number_enabled, R.color.toggle_main_text,
            R.drawable.hdh_toggle_dial_main, R.color.toggle_main),
    TOGGLE_FUHAO1("1", "副号1", R.drawable.hdh_tag_fuhao1_enabled, R.color.toggle_fuhao1_text,
            R.drawable.hdh_toggle_dial_fuhao1, R.color.toggle_fuhao1),
    TOGGLE_FUHAO2("2", "副号2", R.drawable.hdh_tag_fuhao2_enabled, R.color.toggle_fuhao2_text,
            R.drawable.hdh_toggle_dial_fuhao2, R.color.toggle_fuhao2),
    TOGGLE_FUHAO3("3", "副号3", R.drawable.hdh_tag_fuhao3_enabled, R.color.toggle_fuhao3_text,
            R.drawable.hdh_toggle_dial_fuhao3, R.color.toggle_fuhao3);

    public final String toggleId;
    public final String toggleTitle;
    public final int bgRes;
    public final int toggleNumberTextColor;
    /** dial button icon and status bar colour of the dial pad (ui.component.DialPad, MainCalledFragment) */
    public final int drawableRes;
    public final int statusBarRes;

    ToggleEnum(String toggleId, String toggleTitle, int bgRes, int toggleNumberTextColor,
            int drawableRes, int statusBarRes) {
        this.toggleId = toggleId;
        this.toggleTitle = toggleTitle;
        this.bgRes = bgRes;
        this.toggleNumberTextColor = toggleNumberTextColor;
        this.drawableRes = drawableRes;
        this.statusBarRes = statusBarRes;
    }

    public static ToggleEnum getByToggleIdDefaultNone(String toggleId) {
        for (ToggleEnum e : values()) {
            if (e.toggleId.equals(toggleId)) {
                return e;
            }
        }
        // Also the result for null or any unknown id, because the comparison runs on the enum's
        // own non-null id.
        return TOGGLE_NONE;
    }

    public static ToggleEnum getByToggleIdDefaultMain(String toggleId) {
        ToggleEnum e = getByToggleIdDefaultNone(toggleId);
        // For callers that must always have a real number to dial with: an unknown id falls back
        // to the main number.
        return e == TOGGLE_NONE ? TOGGLE_MAIN : e;
    }

    public static ToggleEnum getByToggleTitleDefaultMain(String toggleTitle) {
        for (ToggleEnum e : values()) {
            // NONE is skipped, so its title can never be returned. Any unmatched title, null
            // included, gives MAIN.
            if (e != TOGGLE_NONE && e.toggleTitle.equals(toggleTitle)) {
                return e;
            }
        }
        return TOGGLE_MAIN;
    }
}
