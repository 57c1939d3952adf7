/*
 * Growable byte buffer used as the receive cache. cache holds the bytes, only the first length of
 * them are valid, and last records where the previous header scan stopped.
 * ByteBufferedMessageParser reads and writes these package-private fields directly, so length must
 * stay equal to the count of valid bytes.
 */
package com.synolor.gegw.aoi.parser;

import java.util.Arrays;

public class ByteCache {

	public static final int Default_Init_Length = 1024;
	public ByteCache(int locale) {
		cache = new byte[locale];
	}
	public ByteCache(){
		this(Default_Init_Length);
	}
	
	
	byte[] cache;
	//buffer的实际长度
	int length = 0;
	/**
	 * 上次查找消息头结束符时扫描到的位置
	 */
	int last = 0;
	
	public byte indexOf(int index){
		if (index < 0 || index >= length)
			throw new ArrayIndexOutOfBoundsException();
		return cache[index];
	}
	
	public void append(byte[] ba) {

		// Capacity doubles until the new bytes fit, e.g. a capacity of 1024 with 1000 used grows
		// to 2048 when 100 bytes are added.
		if (length + ba.length > cache.length) {
			int nnLenght = cache.length;
			while (nnLenght < length + ba.length) {
				nnLenght <<= 1;
			}
			byte[] nn = new byte[nnLenght];
			System.arraycopy(cache, 0, nn, 0, length);
			cache = nn;
		}
		System.arraycopy(ba, 0, cache, length, ba.length);
		length += ba.length;
	}
	
	
	public void append(byte bt) {

		if (length + 1 > cache.length) {
			int nnLenght = cache.length;
			while (nnLenght < length + 1) {
				nnLenght <<= 1;
			}
			byte[] nn = new byte[nnLenght];
			System.arraycopy(cache, 0, nn, 0, length);
			cache = nn;

		}
		cache[length++] = bt;
	}

	/**
	 * 取长度
	 * 
	 * @return
	 */
	public int length() {
		return length;
	}

	/**
	 * 删除字节并返回删除的字节
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public byte[] delete(int start, int end) {
		// end is exclusive. With length 10, delete(0,4) returns 4 bytes, shifts the other 6 left
		// and zeroes indices 6 to 9.
		if (start < 0 || end < start || end > length)
			throw new ArrayIndexOutOfBoundsException();
		byte[] ba = new byte[end - start];
		System.arraycopy(cache, start, ba, 0, end - start);
		System.arraycopy(cache, end, cache, start, length - end);
		length -= end - start;
		Arrays.fill(cache, length, length + (end - start), (byte) 0);
		return ba;
	}

	public byte[] getBytes(){
		byte[] ba = new byte[length];
		System.arraycopy(cache, 0, ba, 0, length);
		return ba;
	}

}
