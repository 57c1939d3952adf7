package com.cmcc.numberportable.constants;

import com.cmcc.numberportable.R;

/**
 * 筛选/操作弹窗（FilterPopupWindow）的条目；itemName 是条目文字的字符串资源。
 */
public enum FilterEnum {
	/**
	 * 通话记录和短信都用 -1 表示全部，按所在弹窗区分。两边的"全部副号"取值不同（-3 与 -2），不能互换。
	 */
	CALL_LOG_ALL(R.string.call_log_all, -1),
	CALL_LOG_FUHAO(R.string.call_log_fuhao, -3),
	SMS_ALL(R.string.sms_all, -1),
	SMS_FUHAO(R.string.sms_fuhao, -2),
	CONTACT_NEW_CONTACT(R.string.filter_contact_new_contact),
	CONTACT_ADD_EXIST(R.string.filter_contact_add_exist),
	CONTACT_ADD_SIGN(R.string.filter_contact_add_sign),
	CONTACT_REMOVE_SIGN(R.string.filter_contact_remove_sign),
	CONTACT_EDIT(R.string.filter_contact_edit),
	CONTACT_DELETE(R.string.filter_contact_delete),
	CONTACT_DELETE_ALL(R.string.filter_contact_delete_all);

	public final int itemName;
	/** 筛选值：-1 全部，通话记录 -3 / 短信 -2 全部副号；操作条目为 0。 */
	public final int itemValue;

	/**
	 * 操作条目只带文字资源，筛选值固定为 0，与上面的负数筛选值不会重合。
	 */
	FilterEnum(int itemName) {
		this(itemName, 0);
	}

	FilterEnum(int itemName, int itemValue) {
		this.itemName = itemName;
		this.itemValue = itemValue;
	}
}
