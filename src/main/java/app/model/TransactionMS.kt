/*
 * Describes one transaction: its amounts, three tax values, its parties, and its status and date
 * as strings, all nullable with zero or empty defaults.
 */
package app.model

data class TransactionMS(
    val id: String?="",
    val amount: Double?=0.0,
    val amountBase: Double?=0.0,
    val tipAmount: Double?=0.0,
    val customerId: String?="",
    val direction: String?="",
    val fromId: String?="",
    val message: String?="",
    val status: String?="",
    val tax1: Double?=0.0,
    val tax2: Double?=0.0,
    val tax3: Double?=0.0,
    val toId: String?="",
    val toLocation: String?="",
    val transactionDate: String?="",
    val type: String?="",
    val subType: String?="",
    val isHeader: Boolean = false,
    val headerText: Int = 0,
)
