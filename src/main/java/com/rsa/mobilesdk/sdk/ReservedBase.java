/*
 * Declares an abstract class that has no fields or methods.
 */
package com.rsa.mobilesdk.sdk;

public abstract class ReservedBase {
}
