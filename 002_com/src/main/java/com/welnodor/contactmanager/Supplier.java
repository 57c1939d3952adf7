package com.welnodor.contactmanager;

/**
 * 号码所属运营商：电信、联通、移动，或都不是。
 */
public enum Supplier {
	/**
	 * Adding or reordering constants changes their ordinal() values.
	 */
	DIANXIN, LIANTONG, YIDONG, NON
}
