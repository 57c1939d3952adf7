package com.dorvonor.contacts.matchv2.core;

import android.icu.text.Transliterator;

/**
 * Stand-in for the contact-matching engine's native library (JNI), which is not available: the
 * Chinese-to-pinyin call is done with the platform's Han-Latin transliteration.
 */
public class CoreJNI {
	private static Transliterator sHanLatin;

	/** Pinyin of one character in lower case; a character that is not Chinese comes back as is. */
	public static synchronized String getHanzi2Pinyin(char c) {
		if (sHanLatin == null) {
			sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return sHanLatin.transliterate(String.valueOf(c)).trim();
	}

	/** The same conversion under the name util/UsualUseNumbers calls. */
	public static String testHanziToPinyin(char c) {
		return getHanzi2Pinyin(c);
	}
}
