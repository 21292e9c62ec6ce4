/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.milelor.athmovil.android.view.activities;

public abstract class AbstractActivityBase {
}
