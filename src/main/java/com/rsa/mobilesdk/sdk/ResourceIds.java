/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package com.rsa.mobilesdk.sdk;

public abstract class ResourceIds {
    public static final int resourceId = 2131886094;
}
