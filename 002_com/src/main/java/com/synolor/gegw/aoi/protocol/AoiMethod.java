/*
 * Message methods with their numeric codes; getI returns the code, and codes 16 to 19 are not
 * assigned.
 */
package com.synolor.gegw.aoi.protocol;

public enum AoiMethod {
	REG(1), ACT(2), QNUM(3), NOTI(4), POST(5), STAT(6), INFO(7), BYE(8), PSTA(
			9), RSP(10), ACK(11), PASS(12), LOG(13), QSP(14), QAOG(15),

	IRSP(20), PRSP(21), NRSP(22),

	UNKNOWN(99);

	private int code;

	private AoiMethod(int code) {
		this.code = code;
	}

	public int getI() {
		return this.code;
	}
}
