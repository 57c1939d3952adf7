package com.cmcc.numberportable.constants;

import com.cmcc.numberportable.R;

/**
 * The numbers a user can call or text with: the main number (calling id "0") and the three vice
 * numbers (calling ids "1" to "3"), each with its title, tag background and text colour. NONE is
 * no choice yet.
 */
public enum ToggleEnum {
    TOGGLE_NONE("-1", "", R.drawable.hdh_tag_main_number_enabled, R.color.toggle_main_text),
    TOGGLE_MAIN("0", "主号", R.drawable.hdh_tag_main_number_enabled, R.color.toggle_main_text),
    TOGGLE_FUHAO1("1", "副号1", R.drawable.hdh_tag_fuhao1_enabled, R.color.toggle_fuhao1_text),
    TOGGLE_FUHAO2("2", "副号2", R.drawable.hdh_tag_fuhao2_enabled, R.color.toggle_fuhao2_text),
    TOGGLE_FUHAO3("3", "副号3", R.drawable.hdh_tag_fuhao3_enabled, R.color.toggle_fuhao3_text);

    public final String toggleId;
    public final String toggleTitle;
    public final int bgRes;
    public final int toggleNumberTextColor;

    ToggleEnum(String toggleId, String toggleTitle, int bgRes, int toggleNumberTextColor) {
        this.toggleId = toggleId;
        this.toggleTitle = toggleTitle;
        this.bgRes = bgRes;
        this.toggleNumberTextColor = toggleNumberTextColor;
    }

    public static ToggleEnum getByToggleIdDefaultNone(String toggleId) {
        for (ToggleEnum e : values()) {
            if (e.toggleId.equals(toggleId)) {
                return e;
            }
        }
        return TOGGLE_NONE;
    }

    public static ToggleEnum getByToggleIdDefaultMain(String toggleId) {
        ToggleEnum e = getByToggleIdDefaultNone(toggleId);
        return e == TOGGLE_NONE ? TOGGLE_MAIN : e;
    }

    public static ToggleEnum getByToggleTitleDefaultMain(String toggleTitle) {
        for (ToggleEnum e : values()) {
            if (e != TOGGLE_NONE && e.toggleTitle.equals(toggleTitle)) {
                return e;
            }
        }
        return TOGGLE_MAIN;
    }
}
