/*
 * Install and presence states mapped to two-character codes; toString returns the code, and
 * fromString maps any unmatched string, null included, to Uninstall.
 */
package com.synolor.gegw.aoi.protocol;

public enum InfoStatus {
	Online("01"), Offline("00"), Install("10"), Uninstall("11");
	String code;

	private InfoStatus(String s) {
		this.code = s;
	};

	public String toString() {
		return this.code;
	}

	public static InfoStatus fromString(String s) {
		if ("01".equals(s))
			return Online;
		else if ("00".equals(s))
			return Offline;
		else if ("10".equals(s))
			return Install;
		else
			return Uninstall;
	}

}
