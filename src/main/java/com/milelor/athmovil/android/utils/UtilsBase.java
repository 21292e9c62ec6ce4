/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.milelor.athmovil.android.utils;

public abstract class UtilsBase {
}
