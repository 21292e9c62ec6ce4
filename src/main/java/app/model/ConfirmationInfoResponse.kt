package app.model

/**
 * Reply of PUT confirmInfo: data holds the customer's updated Visa+ validation flags, of which
 * VisaPlusViewModel reads confirmedInfo.
 */
data class ConfirmationInfoResponse(
    var status: String? = "",
    var data: ValidationData? = null,
    var errorcode: String? = "",
    var message: String? = ""
)
