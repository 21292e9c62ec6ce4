/*
 * Shared numeric values kept as public static fields.
 */
package com.rsa.mobilesdk.sdk;

public abstract class NumericConstants {
    public static int unknownValue = -1;
    public static double negativeZero = -0.0;
    public static int minimumLevel = -10;
    public static int defaultLevel = 5;
}
