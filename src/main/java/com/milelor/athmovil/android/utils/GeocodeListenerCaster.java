/*
 * Casts any object to GeocodeListener, and a non-matching object throws ClassCastException.
 */
package com.milelor.athmovil.android.utils;

import android.location.Geocoder.GeocodeListener;

abstract public class GeocodeListenerCaster {
    public static GeocodeListener asGeocodeListener(Object value){
        return (GeocodeListener) value;
    }
}
