/*
 * Declares shared column-name constants for a row id column and a row count column.
 */
package com.cmcc.numberportable.bean;

public interface BaseColumns {
	public static final String _ID = "_id";
	public static final String _COUNT = "_count";
}
