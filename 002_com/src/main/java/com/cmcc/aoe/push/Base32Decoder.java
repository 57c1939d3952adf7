/*
 * Decodes Base32 text into bytes and UTF-8 strings. Each character adds five bits to a running
 * buffer, and a byte is written out whenever eight bits have built up. Any character outside the
 * alphabet, or leftover bits that are not zero, raises UnsupportedEncodingException.
 */
package com.cmcc.aoe.push;

import java.io.UnsupportedEncodingException;

public final class Base32Decoder {
	 
	  
	  public static String decodeString(String s) throws  UnsupportedEncodingException {
		  if(s == null) return null;
	    return new String(decodeBytes(s), "utf-8");
	  }


	  /**
	   * Output size is inLen*5/8 rounded down. For example, 2 characters give 10 bits, so 1 byte
	   * is written and 2 bits are left, and those 2 bits must be zero.
	   */
	  public static byte[] decodeBytes(String s) throws  UnsupportedEncodingException {
	    int inLen = s.length();
	    byte[] decoded = new byte[(inLen * 5) / 8];

	    
	    int shift = 0;
	    int buffer = 0;
	    int outIndex = 0;

	    for (int i = 0; i != inLen; ++i) {
	      char c = s.charAt(i);
	      buffer <<= 5;
	      buffer |= decodeChar(c);
	      shift += 5;

	      if (shift >= 8) {
	        shift -= 8;
	        // The byte cast keeps only the low eight bits, so older bits pushed out of the int
	        // buffer do no harm.
	        decoded[outIndex++] = (byte) (buffer >>> shift);
	      }
	    }
	    // leftover bits must be zero padding
	    int mask = (1 << shift) - 1;
	    if ((buffer & mask) != 0) {
	      throwInvalid();
	    }
	    return decoded;
	  }


	  /**
	   * Upper and lower case letters give the same value (0 to 25), and digits 2 to 7 give 26 to
	   * 31.
	   */
	  private static int decodeChar(char c) throws UnsupportedEncodingException{
	  	if ('a' <= c && 'z' >= c) {
	      return c - 'a';
	    } else if ('2' <= c && '7' >= c) {
	      return (c - '2') + 26;
	    } else if ('A' <= c && 'Z' >= c) {
	      return c - 'A';
	    } 
	    return throwInvalid();
	  }

	  private static int throwInvalid() throws  UnsupportedEncodingException {
	    throw new UnsupportedEncodingException() ;
	  }

	}
