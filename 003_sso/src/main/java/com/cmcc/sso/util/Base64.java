/*
 * Converts bytes to standard Base64 text and back, using the '+' and '/' alphabet with '='
 * padding. encode packs each three bytes into four six-bit symbols and inserts a space after every
 * fifteen groups; decode skips characters at or below space, reads four symbols at a time through
 * decodeSymbol, and writes the recovered bytes into a ByteArrayOutputStream.
 */
package com.cmcc.sso.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoder/decoder.
 */
public final class Base64 {

    /** BASE64 symbols. */
    private static final char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * 将BASE64字符转换为对应的6位数值
     *
     * @param charCode code
     * @return 对应的数值
     */
    private static int decodeSymbol(final char charCode) {
        // Maps 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61, so 'a' gives 0 + 26
        // and '0' gives 0 + 52; padding '=' yields 0 so the caller can still shift it in, and any
        // other character throws.
        if (charCode >= 'A' && charCode <= 'Z') {
            return charCode - 65;
        } else if (charCode >= 'a' && charCode <= 'z') {
            return (charCode - 97) + ('Z' - 'A' + 1);
        } else if (charCode >= '0' && charCode <= '9') {
            return (charCode - 48) + ('Z' - 'A' + 1) + ('z' - 'a' + 1);
        }
        switch (charCode) {
            case '=':
                return 0;
            case '+':
                return 62;
            case '/':
                return 63;
            default:
                throw new RuntimeException("unexpected code: " + charCode);
        }
    }

    /**
     * 编码成BASE64，每15组字符后插入一个空格
     *
     * @param bytes data
     * @return BASE64 字符串
     */
    public static String encode(final byte[] bytes) {
        int bytesLength = bytes.length;
        int i = 0;
        StringBuffer output = new StringBuffer(bytes.length * 3 / 2);
        // t counts groups on the current line; starting at -1 it reaches 14 on the fifteenth
        // group, so a space follows every 60 symbols.
        int t = -1;
        while (i <= bytesLength - 3) {
            int bits =
                    ((bytes[i++] & 0xFF) << 16) | ((bytes[i++] & 0xFF) << 8) | (bytes[i++] & 0xFF);
            output.append(alphabet[(bits >> 18) & 63]);
            output.append(alphabet[(bits >> 12) & 63]);
            output.append(alphabet[(bits >> 6) & 63]);
            output.append(alphabet[bits & 63]);
            if (++t >= 14) {
                t = -1;
                output.append(" ");
            }
        }
        // Two leftover bytes give three symbols plus one '=': 0x4D 0x61 form bits 0x4D6100, which
        // split into 19, 22 and 4, giving "TWE="; one leftover byte gives two symbols and "==".
        if (i == bytesLength - 2) {
            int bits = ((bytes[i++] & 0xFF) << 16) | ((bytes[i++] & 0xFF) << 8);
            output.append(alphabet[(bits >> 18) & 63]);
            output.append(alphabet[(bits >> 12) & 63]);
            output.append(alphabet[(bits >> 6) & 63]);
            output.append("=");
        } else if (i == bytesLength - 1) {
            int bits = ((bytes[i++] & 0xFF) << 16);
            output.append(alphabet[(bits >> 18) & 63]);
            output.append(alphabet[(bits >> 12) & 63]);
            output.append("==");
        }
        return output.toString();
    }

    /**
     * 将BASE64字符串解码并写入输出流
     *
     * @param resStr str
     * @param outputStream 输出流
     * @throws IOException io Exception
     */
    private static void decodeTo(final String resStr, final OutputStream outputStream)
            throws IOException {

        int operaStringLen = resStr.length();
        int i = 0;
        while (true) {
            // Skips spaces and control characters, including the spaces encode inserts, so each
            // run of four symbols must not itself contain whitespace.
            while (i < operaStringLen && resStr.charAt(i) <= ' ') {
                i++;
            }
            if (i == operaStringLen) {
                break;
            }
            int bits;
            bits = (decodeSymbol(resStr.charAt(i)) << 18)
                    + (decodeSymbol(resStr.charAt(i + 1)) << 12)
                    + (decodeSymbol(resStr.charAt(i + 2)) << 6)
                    + (decodeSymbol(resStr.charAt(i + 3)));

            outputStream.write((bits >> 16) & 255);
            // A '=' in the third place means the group held one byte and in the fourth place two,
            // and decoding stops at that group.
            if (resStr.charAt(i + 2) == '=') {
                break;
            }
            outputStream.write((bits >> 8) & 255);
            if (resStr.charAt(i + 3) == '=') {
                break;
            }
            outputStream.write(bits & 255);
            i += 4;
        }
    }


    /**
     * 解码，将BASE64 信息解码
     *
     * @param resStr string
     * @return byte[]
     */
    public static byte[] decode(final String resStr) {
        ByteArrayOutputStream byteOutOutputStream = new ByteArrayOutputStream();
        try {
            decodeTo(resStr, byteOutOutputStream);
        } catch (IOException e) {
            // The I/O failure is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException();
        }
        byte[] decodedBytes = byteOutOutputStream.toByteArray();
        try {
            byteOutOutputStream.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decodedBytes;
    }


}
