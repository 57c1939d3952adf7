package com.synolor.gegw.aoi.codec2;

/**
 * MSEQ values in the text messages: hexadecimal, eight digits on the wire.
 */
public class HexCodec {

	public static int parseHex(String hex) {
		// Parsing through long lets 80000000 to ffffffff wrap to negative ints; "ffffffff" gives
		// -1.
		return (int) Long.parseLong(hex, 16);
	}

	public static String toHex(int value) {
		return AoiMessageEncoder.padLeft(Integer.toHexString(value), 8);
	}
}
