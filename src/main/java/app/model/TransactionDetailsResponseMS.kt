package app.model

import model.TransactionDetailsDataMS

/**
 * data defaults to a new TransactionDetailsDataMS instance, but it is nullable, so it can still be
 * null.
 */
data class TransactionDetailsResponseMS(
    var status: String? = "",
    var data: TransactionDetailsDataMS? = TransactionDetailsDataMS(),
    var errorcode: String? = "",
    var message: String? = ""
)
