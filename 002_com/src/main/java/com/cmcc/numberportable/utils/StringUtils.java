package com.cmcc.numberportable.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Text helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** A "once" tag of the logged-in user: the tag and the user's main number. */
    public static String getOnceTagPerUser(Context context, String tag) {
        // Separate per main number, so the same tag starts fresh for another user.
        return tag + "_" + SettingUtil.getMainNumber(context);
    }

    /** A price without a fraction when it is whole, else with two decimals. */
    public static String getFormattedPrice(double price) {
        // Whole prices lose the fraction. 12.0 gives "12", and 12.5 gives "12.50".
        if (price == Math.floor(price)) {
            return String.valueOf((long) price);
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(java.util.Locale.US, "%.2f", price);
    }

    /** Half-width characters to full width, so mixed text wraps evenly. */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space (32) maps to the ideographic space (12288).
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII 33 to 126 shifts by 65248 into the full-width block. 'A' (65)
                // becomes 65313.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** The text with the last occurrence of highlight shown in the given colour. */
    public static Spanned getHtmlSpanned(String text, String highlight, String color) {
        // Only the last occurrence is coloured.
        int index = TextUtils.isEmpty(highlight) ? -1 : text.lastIndexOf(highlight);
        if (index < 0) {
            // HTML-encoded so "<" and "&" in the text show literally.
            return Html.fromHtml(TextUtils.htmlEncode(text));
        }
        String html = TextUtils.htmlEncode(text.substring(0, index))
                + "<font color=\"" + color + "\">" + TextUtils.htmlEncode(highlight) + "</font>"
                + TextUtils.htmlEncode(text.substring(index + highlight.length()));
        return Html.fromHtml(html);
    }

    /**
     * The phone number in a copied text: its digits, without a leading +86/0086; empty when
     * they make no phone number (3 to 20 digits).
     */
    public static String getCmbFormatNumber(String text) {
        if (text == null) {
            return "";
        }
        // Whitespace, hyphens and parentheses are dropped. "(+86) 138-0000-0000" becomes
        // "+8613800000000" before the prefix check.
        String digits = text.trim().replaceAll("[\\s\\-()]", "");
        // Only one country prefix is stripped. A leading "86" without "+" or "00" stays.
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        // Any other character left, such as a letter or a second "+", makes the result empty.
        if (!digits.matches("\\d{3,20}")) {
            return "";
        }
        return digits;
    }

    /** An expire time "yyyyMMdd..." or "yyyy-MM-dd ..." as "yyyy-MM-dd". */
    public static String getFormattedExpireTime(String expireTime) {
        if (expireTime == null) {
            return "";
        }
        String digits = expireTime.replaceAll("\\D", "");
        // Fewer than 8 digits returns the input unchanged.
        if (digits.length() < 8) {
            return expireTime;
        }
        // The first 4 digits are the year, the next 2 the month and the next 2 the day. Later
        // digits are dropped, so "12345678901" gives "1234-56-78".
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }
}
