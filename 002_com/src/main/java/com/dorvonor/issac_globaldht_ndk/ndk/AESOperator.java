/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text, and decrypts
 * such text back. One shared instance holds a key and an IV that encrypt(String) and
 * decrypt(String) use, while the static encrypt and the three-argument decrypt take both from the
 * caller. Text is encoded as UTF-8 before encryption and decoded as UTF-8 after decryption, so a
 * round trip needs the same key and IV on both sides. encodeBytes is a separate helper that turns
 * bytes into pairs of letters.
 */
package com.dorvonor.issac_globaldht_ndk.ndk;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES加密操作类
 * 可对请求数据进行加密，可对响应数据进行解密
 */
public class AESOperator {

    /**
     * Created lazily by getInstance and reused afterwards, so every caller shares the same key and
     * IV fields.
     */
    private static AESOperator instance = null;

    /**
     * Its byte length sets the AES key size and must be 16, 24 or 32; any other length makes
     * cipher.init throw InvalidKeyException.
     */
    private String sKey = "YOUR_AES_KEY_16B";
    /**
     * Must be exactly 16 bytes, the AES block size, or cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    private String ivParameter = "hdhzzpt20180112s";

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        if (instance == null)
            instance = new AESOperator();
        return instance;
    }

    /**
     * 描述: 加密
     * 描述: AES_CBC_PKCS5Padding，密钥长度须为16，否则返回null
     */
    public static String encrypt(String data, String pwd, String ivParameter) throws Exception {
        String result = null;
        // Returns null instead of throwing for any key not exactly 16 characters long, so 24- and
        // 32-character keys, which AES accepts, are refused as well.
        if (pwd == null || pwd.length() != 16)
            return result;

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        byte[] raw = pwd.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // The caller's IV gets no length check; one that is not 16 bytes makes init throw.
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // PKCS5 padding rounds up to the next 16-byte block and adds a full block when the input
        // is already aligned: 5 UTF-8 bytes become 16 cipher bytes (24 Base64 characters), and 16
        // bytes become 32 (44 characters).
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
        result = Base64.encodeBase64String(encrypted);
        return result;
    }

    /**
     * 描述: 使用默认密钥加密
     */
    public String encrypt(String input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        // Uses the instance key with no length check, unlike the static encrypt, so any failure
        // reaches the caller as an exception.
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(input.getBytes("utf-8"));
        return Base64.encodeBase64String(encrypted);
    }

    /**
     * 描述: 解密，失败时返回null
     */
    public String decrypt(String encrypted) throws Exception {
        // Replaced only after doFinal and UTF-8 decoding succeed, so any exception, such as a
        // wrong key or bad padding, ends in null being returned despite the throws clause.
        String original = null;
        try {

            // Key bytes are taken as ASCII here but with the default charset in encrypt; the two
            // agree while the key holds only ASCII characters.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // With a wrong IV, CBC decryption changes only the first 16 plaintext bytes, so a
            // multi-block input can return garbled text instead of null.
            byte[] original_byte = cipher.doFinal(Base64.decodeBase64(encrypted));
            original = new String(original_byte, "utf-8");

        } catch (Exception e) {
            return original;
        }
        return original;
    }

    /**
     * 描述: 使用指定密钥和向量解密，失败时返回null
     */
    public String decrypt(String encrypted, String sKey, String ivParameter) throws Exception {
        // The parameters shadow the fields of the same names, so the instance key and IV play no
        // part in this overload.
        String original = null;
        try {

            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original_byte = cipher.doFinal(Base64.decodeBase64(encrypted));
            original = new String(original_byte, "utf-8");

        } catch (Exception e) {
            return original;
        }
        return original;
    }

    /**
     * 描述: 将byte[]转为由字母a-p组成的字符串，每个字节对应两个字母
     */
    public static String encodeBytes(byte[] bytes) {
        // Output is twice the input length and empty for an empty array; each byte gives two
        // letters, high nibble first, e.g. 0x3C gives "dm".
        StringBuffer strBuf = new StringBuffer();
        for (int x = 0; x < bytes.length; x++) {
            // Masking after the shift drops the sign bits of negative bytes: (byte) 0xF0 is -16,
            // >> 4 gives -1, & 0x0F gives 15, so the letter is 'p'.
            strBuf.append((char) ('a' + (bytes[x] >> 4 & 0x0F)));
            strBuf.append((char) ('a' + (bytes[x] & 0x0F)));

        }
        return strBuf.toString();
    }
}
