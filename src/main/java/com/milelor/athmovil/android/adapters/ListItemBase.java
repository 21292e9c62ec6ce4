/*
 * An abstract class with no fields or methods of its own.
 */
package com.milelor.athmovil.android.adapters;

public abstract class ListItemBase {
}
