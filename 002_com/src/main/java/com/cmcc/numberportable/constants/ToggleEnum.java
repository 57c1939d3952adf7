package com.cmcc.numberportable.constants;

import com.cmcc.numberportable.R;

/**
 * 拨号/发短信用的号码：主号、副号1-3（toggleId 即副号的 CallingID，拨号前缀为 "12583" + toggleId），
 * TOGGLE_NONE 表示每次手动选择号码。各项带标题、拨号按钮图标、状态栏与背景颜色、号码文字颜色。
 */
public enum ToggleEnum {
	TOGGLE_NONE("-1", "副号", R.drawable.hdh_toggle_dial_none, R.color.toggle_none, R.drawable.hdh_toggle_bg_none, R.color.toggle_none),
	TOGGLE_MAIN("0", "主号", R.drawable.hdh_toggle_dial_main, R.color.toggle_main, R.drawable.hdh_toggle_bg_main, R.color.toggle_main),
	TOGGLE_FUHAO1("1", "副号1", R.drawable.hdh_toggle_dial_fuhao1, R.color.toggle_fuhao1, R.drawable.hdh_toggle_bg_fuhao1, R.color.toggle_fuhao1),
	TOGGLE_FUHAO2("2", "副号2", R.drawable.hdh_toggle_dial_fuhao2, R.color.toggle_fuhao2, R.drawable.hdh_toggle_bg_fuhao2, R.color.toggle_fuhao2),
	TOGGLE_FUHAO3("3", "副号3", R.drawable.hdh_toggle_dial_fuhao3, R.color.toggle_fuhao3, R.drawable.hdh_toggle_bg_fuhao3, R.color.toggle_fuhao3);

	public final String toggleId;
	public final String toggleTitle;
	public final int drawableRes;
	public final int statusBarRes;
	public final int bgRes;
	public final int toggleNumberTextColor;

	ToggleEnum(String toggleId, String toggleTitle, int drawableRes, int statusBarRes, int bgRes,
			int toggleNumberTextColor) {
		this.toggleId = toggleId;
		this.toggleTitle = toggleTitle;
		this.drawableRes = drawableRes;
		this.statusBarRes = statusBarRes;
		this.bgRes = bgRes;
		this.toggleNumberTextColor = toggleNumberTextColor;
	}

	private static ToggleEnum byId(String toggleId, ToggleEnum defaultValue) {
		for (ToggleEnum toggle : values()) {
			if (toggle.toggleId.equals(toggleId)) {
				return toggle;
			}
		}
		return defaultValue;
	}

	public static ToggleEnum getByToggleIdDefaultNone(String toggleId) {
		return byId(toggleId, TOGGLE_NONE);
	}

	public static ToggleEnum getByToggleIdDefaultMain(String toggleId) {
		return byId(toggleId, TOGGLE_MAIN);
	}

	public static ToggleEnum getByToggleTitleDefaultMain(String toggleTitle) {
		for (ToggleEnum toggle : values()) {
			if (toggle.toggleTitle.equals(toggleTitle)) {
				return toggle;
			}
		}
		return TOGGLE_MAIN;
	}
}
