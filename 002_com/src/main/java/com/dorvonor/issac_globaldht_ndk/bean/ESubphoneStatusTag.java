/*
 * Ties the on and off states to the integer codes 1 and 0.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

/**
 * 子电话，主电话状态的查询结果。
 * 
 */
public enum ESubphoneStatusTag {
	/**
	 * Declared first, so its ordinal() is 0 while getValue() is 1; read the code from getValue().
	 */
	subphone_state_on(1),
	subphone_state_off(0);
	
	private int value;

	ESubphoneStatusTag(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
}
