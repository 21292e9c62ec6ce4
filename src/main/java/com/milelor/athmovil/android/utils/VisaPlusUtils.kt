package com.milelor.athmovil.android.utils

import android.location.Address
import android.location.Geocoder

/**
 * Address helpers shared by the forms that ask for a zip code.
 */
object VisaPlusUtils {

    /**
     * Looks the zip code up with the geocoder and returns the first match, or null when it
     * finds nothing.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getAddress(geocoder: Geocoder, zipCode: String): Address? =
        geocoder.getFromLocationName(zipCode, 1)?.firstOrNull()
}
