/*
 * Encrypts and decrypts string values with AES in CBC mode and returns the ciphertext as uppercase
 * hex. Each key string loses its first seven characters, and the remaining suffix names the salt,
 * IV and marker files kept in the app's private files directory; these files must persist for
 * earlier values to decrypt. The AES key comes from the full key string and the salt through
 * PBKDF2. decrypt falls back from the current iteration count to an older one and writes recovered
 * values back to preferences.
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.exceptions.EncryptionDecryptionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * PBKDF2 iteration counts: encrypt uses only the new count, while decrypt tries the new count
     * first and the old one second.
     */
    private static final int NEW_ITERATION_COUNT = 10000;
    private static final int OLD_ITERATION_COUNT = 1000;

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Masking with 0x0f keeps sign extension out: for byte 0xFF, b >> 4 is -1 and -1 & 0x0f is 15,
     * giving "FF"; byte 0x3A gives "3A".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * REPORT makes malformed bytes throw CharacterCodingException instead of being replaced, so a
     * wrong key whose output happens to pass the padding check still counts as a failure and
     * reaches the fallback in decrypt.
     */
    private static String decodeAndValidateUtf8(byte[] utf8Bytes) throws CharacterCodingException {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPORT);
        decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        return decoder.decode(ByteBuffer.wrap(utf8Bytes)).toString();
    }



    /**
     * key must be at least seven characters long, since substring(7) is taken. encrypted must be
     * hex; a non-hex pair throws NumberFormatException from toByte before the try, so no fallback
     * runs.
     */
    public static String decrypt(String key, String encrypted) throws EncryptionDecryptionException {
        byte[] bytesToDecrypt = toByte(encrypted);
        // If the IV file is missing, retrieveIv creates and stores random bytes, and decryption
        // then uses an IV the ciphertext was not made with.
        byte[] ivBytes = retrieveIv("iv" + key.substring(7));

        try {
            SecretKey secretKey = deriveKeySecurely(key, NEW_ITERATION_COUNT);
            Cipher desCipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            desCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            return decodeAndValidateUtf8(desCipher.doFinal(bytesToDecrypt));
        } catch (GeneralSecurityException | CharacterCodingException e) {
            // Fall back to the old iteration count and store the value again with the new one
            try {
                SecretKey secretKey = deriveKeySecurely(key, OLD_ITERATION_COUNT);
                Cipher desCipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
                desCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
                String decrypted = decodeAndValidateUtf8(desCipher.doFinal(bytesToDecrypt));
                saveWithNewEncryption(key, decrypted);
                return decrypted;
            } catch (GeneralSecurityException | CharacterCodingException e2) {
                // Both attempts failed: the second error is reported and rethrown, and the first
                // one is dropped.
                AppManager.submitException(e2);
                throw new EncryptionDecryptionException(e2.getMessage());
            }
        }
    }

    /**
     * The same password, salt file and count always yield the same key, which is why the salt is
     * created once and then reused. The 128 is the output length in bits, giving an AES-128 key.
     */
    private static SecretKey deriveKeySecurely(String password, int iterationCount)
            throws EncryptionDecryptionException {
        String saltFileName = "salt" + password.substring(7);
        byte[] saltBytes = retrieveSalt(saltFileName);
        PBEKeySpec keySpec = new PBEKeySpec(
                password.toCharArray(),
                saltBytes,
                iterationCount,
                128
        );
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] secretKeyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(secretKeyBytes, "AES");
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new EncryptionDecryptionException(e.getMessage());
        }
    }

    public static String encrypt(String key, String valueToEncrypt) throws EncryptionDecryptionException {
        // Derived before the try because it throws EncryptionDecryptionException itself rather
        // than a GeneralSecurityException.
        SecretKey secretKey = deriveKeySecurely(key, NEW_ITERATION_COUNT);
        String ivFileName = "iv" + key.substring(7);
        String newKeyFileName = "secured_key_" + key.substring(7);
        // Each value gets a fresh IV, kept in the suffix's IV file that decrypt reads.
        byte[] ivBytes = new byte[16];
        new SecureRandom().nextBytes(ivBytes);
        try {
            Cipher desCipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            desCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            byte[] toEncrypt = valueToEncrypt.getBytes(StandardCharsets.UTF_8);
            byte[] encryptedBytes = desCipher.doFinal(toEncrypt);
            // Files are written only after doFinal succeeds, so a failed encryption leaves the
            // stored IV untouched.
            writeToFile(ivFileName, ivBytes);
            // Marker file for this key
            writeToFile(newKeyFileName, new byte[1]);
            // The hex output is twice the ciphertext length. PKCS7 pads to 16-byte blocks, so a
            // 5-byte value becomes 16 bytes and 32 hex characters, and a 16-byte value becomes 32
            // bytes.
            return toHex(encryptedBytes);
        } catch (GeneralSecurityException ex) {
            throw new EncryptionDecryptionException(ex.getMessage());
        }
    }

    private static boolean fileExists(String filename) {
        File file = new File(AppManager.getApplicationInstance().getFilesDir(), filename);
        return file.exists();
    }

    /**
     * Fills destination completely or throws: for a file shorter than destination, read returns -1
     * at end of stream, which ends in EncryptionDecryptionException.
     */
    private static void readBytesFromFile(String filename, byte[] destination) throws EncryptionDecryptionException {
        try (FileInputStream inputStream = AppManager.getApplicationInstance().openFileInput(filename)) {
            int totalRead = 0;
            while (totalRead < destination.length) {
                int bytesRead = inputStream.read(destination, totalRead, destination.length - totalRead);
                if (bytesRead > 0) {
                    totalRead += bytesRead;
                } else {
                    throw new EncryptionDecryptionException();
                }
            }
        } catch (IOException e) {
            throw new EncryptionDecryptionException(e.getMessage());
        }
    }

    private static void readFromFileOrCreateRandom(String filename, byte[] destination)
            throws EncryptionDecryptionException {
        // The random bytes are created once; encrypt replaces the IV file with each new value.
        // Deleting the file makes earlier ciphertext unreadable.
        if (fileExists(filename)) {
            readBytesFromFile(filename, destination);
        } else {
            SecureRandom random = new SecureRandom();
            random.nextBytes(destination);
            writeToFile(filename, destination);
        }
    }

    /**
     * 16 bytes, the AES block size that CBC requires for its IV.
     */
    private static byte[] retrieveIv(String filename) throws EncryptionDecryptionException {
        byte[] ivBytes = new byte[16];
        readFromFileOrCreateRandom(filename, ivBytes);
        return ivBytes;
    }

    /**
     * The salt is also 16 bytes and uses the same read-or-create logic under its own file name.
     */
    private static byte[] retrieveSalt(String filename) throws EncryptionDecryptionException {
        byte[] ivBytes = new byte[16];
        readFromFileOrCreateRandom(filename, ivBytes);
        return ivBytes;
    }

    private static void saveWithNewEncryption(String key, String decrypted) {
        // Only keys that carry the seven-character S_ed_K_ prefix are written back, under the key
        // with that prefix removed; for other keys decrypt still returns the value without
        // rewriting it.
        if (!TextUtils.isEmpty(key) && key.startsWith("S_ed_K_")) {
            AthMovilUtils.setPrefsString(key.substring(7), decrypted, AppManager.getApplicationInstance());
        }
    }

    /**
     * Reads two hex digits per byte, and an odd trailing digit is ignored. "1F" gives 31, and "FF"
     * parses to 255, which the cast turns into -1.
     */
    private static byte[] toByte(String hexString) {
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            int val = Integer.valueOf(hexString.substring(index, index + 2), 16);
            result[i] = (byte) val;
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        // A null array gives an empty string instead of an exception.
        if (bytes == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte currentByte : bytes) {
            appendHex(sb, currentByte);
        }

        return sb.toString();
    }

    /**
     * MODE_PRIVATE replaces any existing file of the same name, which is how encrypt overwrites
     * the IV file.
     */
    private static void writeToFile(String filename, byte[] content) throws EncryptionDecryptionException {
        try (FileOutputStream outputStream = AppManager.getApplicationInstance()
                .openFileOutput(filename, Context.MODE_PRIVATE)) {
            outputStream.write(content);
        } catch (IOException e) {
            throw new EncryptionDecryptionException(e.getMessage());
        }
    }
}
