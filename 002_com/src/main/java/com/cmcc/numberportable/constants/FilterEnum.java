package com.cmcc.numberportable.constants;

import com.cmcc.numberportable.R;

/**
 * 筛选/操作弹窗（FilterPopupWindow）的条目；itemName 是条目文字的字符串资源。
 */
public enum FilterEnum {
	CALL_LOG_ALL(R.string.call_log_all),
	CALL_LOG_FUHAO(R.string.call_log_fuhao),
	SMS_ALL(R.string.sms_all),
	SMS_FUHAO(R.string.sms_fuhao),
	CONTACT_NEW_CONTACT(R.string.filter_contact_new_contact),
	CONTACT_ADD_EXIST(R.string.filter_contact_add_exist),
	CONTACT_ADD_SIGN(R.string.filter_contact_add_sign),
	CONTACT_REMOVE_SIGN(R.string.filter_contact_remove_sign),
	CONTACT_EDIT(R.string.filter_contact_edit),
	CONTACT_DELETE(R.string.filter_contact_delete),
	CONTACT_DELETE_ALL(R.string.filter_contact_delete_all);

	public final int itemName;

	FilterEnum(int itemName) {
		this.itemName = itemName;
	}
}
