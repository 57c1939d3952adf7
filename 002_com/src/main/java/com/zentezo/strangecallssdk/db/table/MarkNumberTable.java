/*
 * Names the table of numbers the user has marked and its columns, and builds the SQL that creates
 * and drops it. Unlike the cache table, rows are keyed by the auto-incrementing _id from
 * BaseColumns, so the same number can appear in several rows.
 */
package com.zentezo.strangecallssdk.db.table;

import android.provider.BaseColumns;

/**
 * <p>
 * 标记号码表
 * </p>
 */
public class MarkNumberTable implements BaseColumns {

	/** 表名 */
	public static final String TABLE_NAME = "markNumber";

	/** 主键(唯一的自增长值) */
	public static final String FIELD_PRIMARY_KEY = _ID;

	/** 电话号码字段 */
	public static final String FIELD_NUMBER = "number";

	/** 标记字段 */
	public static final String FIELD_TAG = "tag";

	/** 标记时间字段 */
	public static final String FIELD_MARK_TIME = "mark_time";
	
	/** 删除状态字段 */
	public static final String FIELD_DELETE_STATUS = "delete_status";
	
	/** 状态字段 */
	public static final String FIELD_STATUS = "status";

	/**
	 * <p>
	 * 创建表的SQL语句
	 * </p>
	 * 
	 * @return 创建表的SQL语句
	 */
	public static String getCreateSQL() {
		// Mark time, delete status and status are all TEXT columns, so times and flags written
		// here are stored as strings.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" ( ");
		builder.append(FIELD_PRIMARY_KEY);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		builder.append(", ");
		builder.append(FIELD_NUMBER);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(FIELD_TAG);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(FIELD_MARK_TIME);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(FIELD_DELETE_STATUS);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(FIELD_STATUS);
		builder.append(" TEXT");
		builder.append(" );");
		return builder.toString();
	}

	/**
	 * <p>
	 * 删除表的SQL语句
	 * </p>
	 * 
	 * @return 删除表的SQL语句
	 */
	public static String getDropSQL() {
		// IF EXISTS lets the drop succeed even when the table was never created.
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

}
