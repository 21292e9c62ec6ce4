/*
 * Response wrapper whose data is a list of request details, empty by default.
 */
package app.model

data class RequestMoneyDetailsResponse(
    var status: String? = "",
    var data: List<RequestMoneyDetailsResponseData>? = listOf(),
    var errorcode: String? = "",
    var message: String? = ""
)
