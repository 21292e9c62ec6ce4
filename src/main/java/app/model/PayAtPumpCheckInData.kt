package app.model

/***
 *  Data model
 */

data class PayAtPumpCheckInData(
        var dispenserNumber: String? = "",
        var id: String? = "",
        var publicToken: String? = "",
        var station: String? = "",
        var stationId: String? = "",
        var metadata: List<Any>? = emptyList()
)
