/*
 * Produces lowercase hexadecimal MD5 digests of files, strings and byte arrays, and checks whether
 * a string looks like an 11-digit number starting with 1. hashFile and digestString share one
 * static MessageDigest created at class load, relying on digest() to reset it after each use,
 * while hashString and hashBytes create their own instance. hashFile, hashString and hashBytes
 * return an empty string when hashing fails.
 */
package com.cmcc.sso.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法工具类
 */
public final class HashUtil {

    /** 十六进制字符 */
    private static final char[] hexDigits = {
            '0', '1','2', '3', '4', '5', '6', '7', '8','9',
            'a', 'b', 'c', 'd','e', 'f'
    };
    
	/**
	 * Same characters as hexDigits; used by toHexAlt.
	 */
	private static char[] hexChars = {
	            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	            'a', 'b', 'c', 'd', 'e','f'
	};
    
	/**
	 * Stays null if MD5 is unavailable; hashFile then catches the resulting failure and returns
	 * "".
	 */
	private static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // ignore;
        }
    }



    /**
     * 获取文件的MD5码
     *
     * @param file the hash file
     * @return MD5码
     */
    public static String hashFile(File file) {
        String digest = "";
        try {
        	FileInputStream inputStream = new FileInputStream(file);
        	FileChannel channel = inputStream.getChannel();
			// Maps the whole file read-only and feeds the mapping straight to the shared digest.
			MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			HashUtil.digest.update(byteBuffer);
            inputStream.close();
            digest = toHexAlt(HashUtil.digest.digest());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 获取字符串的MD5码
     *
     * @param str 字符串
     * @return MD5码
     */
    public static String hashString(String str) {
        String checksum = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // US-ASCII turns each non-ASCII character into a replacement byte, so such strings
            // hash differently from their UTF-8 form.
            byte[] bytes = digest.digest(str.getBytes("US-ASCII"));
            checksum = toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum;
    }

    
    public static String hashBytes(byte[] bytes) {
    	String checksum = "";
    	try{
    		MessageDigest digest = MessageDigest.getInstance("MD5");
    		bytes = digest.digest(bytes);
    		checksum = toHex(bytes);
    	} catch (NoSuchAlgorithmException e){
    		e.printStackTrace();
    	}
		return checksum;
	}
    /**
     * 十六进制转换
     *
     * @param bytes 二进制
     * @return 十六进制
     */
    private static String toHex(byte[] bytes) {
        int length = bytes.length;
        char[] out = new char[length << 1];
        int i = 0;
        int j = 0;
        while (i < length) {
            // Each byte gives two characters, high nibble first, so 0xA5 becomes "a5".
            out[j++] = hexDigits[(0xF0 & bytes[i]) >> 4];
            out[j++] = hexDigits[0xF & bytes[i]];
            i++;
        }
        return new String(out);
    }

    /**
     * 判断字符串是否为电话号码 11位
     *
     * @param number phone number
     * @return flag
     */
    public static boolean isPhoneNumber(final String number) {
        // Null or blank input is false; otherwise the whole untrimmed string must be '1' then ten
        // digits, so "12345678901" matches and " 12345678901" does not.
        boolean flag = number == null || number.trim().length() == 0;
        return !flag ? number.matches("1\\d{10}") : false;
    }
    
    /**
     * 使用共享的MD5实例计算字符串摘要
     */
    public static String digestString(String inputStr){
    	// Uses the platform default charset, unlike hashString.
    	byte []inputBytes = inputStr.getBytes();
    	digest.update(inputBytes);
    	return toHexAlt(digest.digest());
    }
    
    
    private static String toHexAlt(final byte[] bytes) {
		StringBuffer hexString = new StringBuffer(bytes.length * 2);
		for (int i = 0, j = bytes.length + 0; i < j; i++) {
			byte b = bytes[i];
			char c0 = hexChars[(b & 0xF0) >> 4];
			char c1 = hexChars[b & 0xF];
			hexString.append(c0);
			hexString.append(c1);
		}

		return hexString.toString();
	}

}
