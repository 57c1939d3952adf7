package com.synolor.gegw.aoi.codec;

import java.util.Arrays;

/**
 * Bytes received and not yet taken out as whole frames.
 */
public class AoiByteBuffer {

	private byte[] data = new byte[0];

	/**
	 * Copies into a fresh array on every call, so the cost grows with the buffered size.
	 */
	public void append(byte[] bytes) {
		byte[] joined = Arrays.copyOf(data, data.length + bytes.length);
		System.arraycopy(bytes, 0, joined, data.length, bytes.length);
		data = joined;
	}

	public int size() {
		return data.length;
	}

	public byte byteAt(int index) {
		return data[index];
	}

	/**
	 * Takes out the bytes from start (inclusive) to end (exclusive) and drops them from the buffer.
	 */
	public byte[] take(int start, int end) {
		// Needs 0 <= start <= end <= size(), otherwise arraycopy throws. For example, with size
		// 10, take(2,5) returns 3 bytes and leaves 7.
		byte[] out = Arrays.copyOfRange(data, start, end);
		byte[] rest = new byte[data.length - (end - start)];
		System.arraycopy(data, 0, rest, 0, start);
		System.arraycopy(data, end, rest, start, data.length - end);
		data = rest;
		return out;
	}
}
