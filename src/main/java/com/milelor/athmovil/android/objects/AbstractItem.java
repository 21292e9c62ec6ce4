/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.milelor.athmovil.android.objects;

public abstract class AbstractItem {

}
