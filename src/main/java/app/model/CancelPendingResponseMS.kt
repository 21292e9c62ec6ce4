/*
 * Wraps a status, error code and message around a CancelPendingDataMS payload.
 */
package app.model

data class CancelPendingResponseMS(
    var status: String?="",
    var data: CancelPendingDataMS? =CancelPendingDataMS(),
    var errorcode: String?="",
    var message: String?=""
)
