package app.model

/***
 *  Data model for properties
 */

data class AthmPropertiesResponse(
        var flowId: String = "",
        var validUrls: List<String>? = emptyList() ,
        var moreInfoUrl: String? = "",
        var termsUrl: String? = "",
        var locations: List<LocationData>? = emptyList()
)
