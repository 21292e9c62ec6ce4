/*
 * Wraps a notifications reply as a status string plus its NotificationsResponseData payload.
 */
package app.model

data class NotificationsResponse(
    var status: String? = "",
    var data: NotificationsResponseData? = NotificationsResponseData()
)
