package app.model

/**
 * data defaults to a new TransactionDetailsData instance, but it is nullable, so it can still be
 * null.
 */
data class TransactionDetailsResponseMS(
    var status: String? = "",
    var data: TransactionDetailsData? = TransactionDetailsData(),
    var errorcode: String? = "",
    var message: String? = ""
)
