/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV held
 * as hex constants. encrypt and decrypt both call init first, which builds the shared static key,
 * IV and Cipher once. Each call then re-initializes that one Cipher for its own mode. Ciphertext
 * travels as lowercase hex: toHex turns the cipher output into text and toByte turns it back.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.AppManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String HEX = "0123456789abcdef";
    private static final String HEX_KEY = "85ec205829f3e25ad8bbf90bb9e7de52";
    private static final String HEX_IV = "38373635343332313132333435363738";

    private static final String AES_ALGORITHM = "AES";
    private static final String AES_MOBILE_ALGORITHM = "AES/CBC/PKCS5Padding";
    public static final String CHAR_SET = "UTF-8";

    static private SecretKeySpec key;
    static private IvParameterSpec iv;
    static private Cipher cipher;

    private AesCipher() {
    }

    /**
     * Writes one byte as two hex characters, high nibble first. The 0x0f masks drop sign
     * extension, so byte -1 (0xff) gives "ff" rather than a negative index.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Reads pairs of characters as base-16 numbers, and an odd trailing character is ignored.
     * byteValue wraps 128..255 into negatives, e.g. "ff" is 255 and becomes -1. A non-hex pair
     * throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    /**
     * Null gives "", so encrypt returns an empty string when doFinal failed and left its result
     * null.
     */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * The null check on cipher makes this run its body once per process after a success. If
     * getInstance throws, cipher stays null and the next call tries again.
     */
    private static void init() {
        if(cipher == null) {
            try {
                final byte[] keyBytes = toByte(HEX_KEY);
                final byte[] ivBytes = toByte(HEX_IV);
                key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
                iv = new IvParameterSpec(ivBytes);
                cipher = Cipher.getInstance(AES_MOBILE_ALGORITHM);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                AppManager.submitException(e);
            }
        }
    }

    /**
     * Null or empty input comes back unchanged. Otherwise the UTF-8 bytes are encrypted and
     * returned as hex, e.g. a 5-byte string pads to one 16-byte block and gives 32 hex characters.
     * A caught error yields "".
     */
    public static String encrypt(String value) {
        if(value == null || value.isEmpty())
            return value;

        byte[] encrypted = null;
        init();
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            encrypted = cipher.doFinal(value.getBytes(CHAR_SET));
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException e) {
            AppManager.submitException(e);
        }

        return toHex(encrypted);
    }

    /**
     * Reverses encrypt: the hex is parsed to bytes, decrypted and read as UTF-8. Null or empty
     * input comes back as is, and a caught error such as bad padding yields null.
     */
    public static String decrypt(String encrypted) {
        if(encrypted == null || encrypted.isEmpty())
            return encrypted;

        String originalString = null;
        init();
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] original = cipher.doFinal(toByte(encrypted));
            originalString = new String(original, CHAR_SET);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException e) {
            AppManager.submitException(e);
        }

        return originalString;
    }
}
