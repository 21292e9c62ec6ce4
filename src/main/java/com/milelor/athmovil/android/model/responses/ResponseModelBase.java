/*
 * Empty abstract base type with no fields or methods for subclasses to inherit.
 */
package com.milelor.athmovil.android.model.responses;

public abstract class ResponseModelBase {

}
