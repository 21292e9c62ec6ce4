/*
 * Describes one money request: its parties, amount with tax and subtotal, type, date, message and
 * status.
 */
package app.model

data class RequestMoneyDetailsResponseData(
    var requestId: String? = "",
    var source: String? = "",
    var target: String? = "",
    var amount: Double? = 0.00,
    var type: String? = "",
    var subType: String? = "",
    var requestDate: Long? = 0,
    var message: String? = "",
    var status: String? = "",
    var tax: Double? = 0.00,
    var subtotal: Double? = 0.00
)
