/*
 * Holds the name and column names of the local cache table for numbers and their marks, and builds
 * the SQL that creates and drops it. All six columns are TEXT, including count, so a numeric mark
 * total is stored and read back as text.
 */
package com.zentezo.strangecallssdk.db.table;

/**
 * <p>
 * 标记号码缓存表
 * </p>
 */
public class CacheMarkNumberTable {

	/** 表名 */
	public static final String TABLE_NAME = "cacheMarkNumber";

	/** 电话号码字段 */
	public static final String KEY_NUMBER = "number";

	/** 标记字段 */
	public static final String KEY_TAG = "tag";

	/** 标记总数字段 */
	public static final String KEY_COUNT = "count";

	/** 标记来源字段 */
	public static final String KEY_SOURCE = "source";
	
	/** 标记图标字段 */
	public static final String KEY_LOGO = "logo";
	
	/** 标记其他字段 */
	public static final String KEY_OTHER = "key_other";

	/**
	 * <p>
	 * 创建表的SQL语句
	 * </p>
	 * 
	 * @return 创建表的SQL语句
	 */
	public static String getCreateSQL() {
		// Builds, for example, "CREATE TABLE cacheMarkNumber ( number TEXT PRIMARY KEY, tag TEXT,
		// ... key_other TEXT );"; number is the key, so each number has at most one cached row.
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" ( ");
		builder.append(KEY_NUMBER);
		builder.append(" TEXT PRIMARY KEY");
		builder.append(", ");
		builder.append(KEY_TAG);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(KEY_COUNT);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(KEY_SOURCE);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(KEY_LOGO);
		builder.append(" TEXT");
		builder.append(", ");
		builder.append(KEY_OTHER);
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
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

}
