/*
 * Response wrapper whose data is a list of RequestMoneyResponseData, empty by default.
 */
package app.model

data class RequestMoneyResponse(
    var status: String? = "",
    var data: List<RequestMoneyResponseData>? = listOf(),
    var errorcode: String?="",
    var message: String?=""
)
