/*
 * Pairs a check-in status string with its IoTCheckInData payload object.
 */
package app.model

data class IoTCheckInResponse(
    var status: String? = "",
    var data: IoTCheckInData? = IoTCheckInData()
)
