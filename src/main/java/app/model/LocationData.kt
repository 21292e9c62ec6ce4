/*
 * A named place; latitude and longitude stay null until they are set.
 */
package app.model

data class LocationData(
    var name: String = "",
    var latitude: Double? = null,
    var longitude: Double? = null
)
