/*
 * Empty abstract class that declares nothing for subclasses to use.
 */
package com.milelor.athmovil.android.model.responses;

public abstract class ResponseMarker {
}
