/*
 * Provides static helpers for hex encoding, UTC timestamps, battery code names, typed reads from
 * Properties, number formatting, random bytes and SHA-256 hashing.
 */
package com.rsa.mobilesdk.sdk;

import android.os.BatteryManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public abstract class SdkUtils {

    /**
     * This single DecimalFormat is shared by all callers. DecimalFormat is not thread-safe, and
     * formatDouble is synchronized around its use.
     */
    private static DecimalFormat decimalFormat = createDecimalFormat();

    public static String toHex(byte[] bytes) {
        int size = bytes.length;
        StringBuffer buf = new StringBuffer(size * 2);
        for (int i = 0; i < size; ++i) {
            // Masking with 0xFF maps a negative byte into 0..255. For example, -1 becomes 255,
            // which is written "ff" and later upper-cased to "FF". Values under 16 get a leading
            // zero, so every byte takes two characters.
            int b = bytes[i] & 0xFF;
            if (b < 16) {
                buf.append('0');
            }
            String h = Integer.toHexString(b);
            buf.append(h);
        }
        return buf.toString().toUpperCase();
    }

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Produces the same output as toHex by looking up the high and low nibble in hexDigits; for
     * example, 0x3C gives "3C".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF; // unsigned
            hex[j * 2] = hexDigits[v >>> 4];
            hex[j * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hex);
    }

    static String formatUtcDate(Date utcDate) {
        DateFormat isoFormat = null;
        // A fresh formatter per call keeps calls independent, since SimpleDateFormat is not
        // thread-safe. Output is seconds-precision UTC with a literal T and Z and no milliseconds.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        TimeZone utc = TimeZone.getTimeZone("UTC");
        isoFormat.setTimeZone(utc);
        return isoFormat.format(utcDate);
    }

    public static String getBatteryHealthString(int status) {
        String statusString = null;
        // Codes 1 to 6 map to names; any other value returns null.
        switch (status) {
            case 1:
                statusString = "UNKNOWN";
                break;
            case 2:
                statusString = "GOOD";
                break;
            case 3:
                statusString = "OVERHEAT";
                break;
            case 4:
                statusString = "OVER_VOLTAGE";
                break;
            case 5:
                statusString = "UNSPECIFIED_FAILURE";
                break;
            case 6:
                statusString = "COLD";
                break;
        }
        return statusString;
    }

    public static String getBatteryStatusString(int status) {
        String statusString = null;
        // Any status other than these five BatteryManager constants returns null.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusString = "BATTERY_STATUS_UNKNOWN";
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "BATTERY_STATUS_CHARGING";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "BATTERY_STATUS_DISCHARGING";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "BATTERY_STATUS_NOT_CHARGING";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "BATTERY_STATUS_FULL";
                break;
        }
        return statusString;
    }

    public static boolean getBooleanProperty(Properties props, String key, boolean defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        // The boolean goes through getIntProperty. "0" gives false, and any other integer, such as
        // "2" or "-1", gives true. A missing, non-String or non-numeric value gives defaultValue.
        int defaultIntValue = defaultValue ? 1 : 0;
        int retValue = getIntProperty(props, key, defaultIntValue);
        return (retValue != 0);
    }

    public static synchronized String formatDouble(double value) {
        String formatted = null;
        formatted = decimalFormat.format(value);
        return formatted;
    }

    public static int getIntProperty(Properties props, String key, int defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        Object obj = props.get(key);
        // Properties.get returns the raw stored object, so a value stored as a non-String, such as
        // an Integer, falls back to defaultValue instead of being parsed.
        if (!(obj instanceof String)) {
            return defaultValue;
        }
        String strValue = (String) props.get(key);
        if (obj == null) {
            return defaultValue;
        }
        try {
            int retValue = Integer.parseInt(strValue);
            return retValue;
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    private static DecimalFormat createDecimalFormat() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setMinusSign('-');
        // This pattern allows up to eight fraction digits, with no grouping and no trailing zeros.
        // For example, 2.0 gives "2" and 3.14159265358 gives "3.14159265". The negative subpattern
        // only supplies the minus prefix, so -1.5 gives "-1.5".
        DecimalFormat newFormat = new DecimalFormat("###.########;-###", symbols);
        return newFormat;
    }

    public static boolean fillSecureRandom(byte[] values) {
        // A null or empty array returns false without using the generator. Otherwise the method
        // returns false only when the SHA1PRNG algorithm is unavailable.
        if (values != null && values.length != 0) {
            try {
                SecureRandom rng = SecureRandom.getInstance("SHA1PRNG");
                rng.nextBytes(values);
            } catch (NoSuchAlgorithmException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static String getStringProperty(Properties props, String key, String defaultValue) {
        if (props != null) {
            Object obj = props.get(key);
            if (obj != null && obj instanceof String) {
                return (String) props.get(key);
            }
        }
        return defaultValue;
    }

    public static String valueOrUnavailable(String value) {
        return (value != null) ? value : "unavailable";
    }

    public static String sha256Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Success returns 64 uppercase hex characters. Any exception, including a null input,
            // returns the input unchanged.
            byte[] hash = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(hash);
        } catch (Exception e) {
            return s;
        }
    }
}
