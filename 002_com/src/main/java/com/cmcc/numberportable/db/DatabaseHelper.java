package com.cmcc.numberportable.db;

import android.content.Context;

/**
 * The same file as DbHelper, opened through it, so both see one version and one schema.
 */
public class DatabaseHelper extends DbHelper {

	public static final String TABLE_VICE_INFO = "viceinfo";
	public static final String TABLE_CANCELED_VICE_INFO = "vicecancel";
	public static final String TABLE_PHOTO_ZIP = "photo_zip";
	public static final String TABLE_STRANGER_SIGN = "stranger_sign";
	public static final String TABLE_BURIED_POINT = "BuriedPoint";
	public static final String TABLE_INTERCEPT_PHONE = "intercept_phone";
	public static final String TABLE_INTERCEPT_SMS = "intercept_sms";
	public static final String TABLE_SMS_THREAD = "sms_thread";
	public static final String TABLE_NUMBER_LIST = "number_list";
	public static final String TABLE_FUHAO_TIMING = "fuhao_timing";
	public static final String TABLE_UMENG_MESSAGE = "umeng_msg1";
	public DatabaseHelper(Context context) {
		super(context);
	}

}
