/*
 * Holds a read-only transaction record; every field has a default, so Transaction() builds an
 * instance with empty strings and zero numbers.
 */
package app.model

data class Transaction(
    val transactionType: String = "",
    val transactionId: String = "",
    val date: Long = 0,
    val target: String? = "",
    val source: String? = "",
    val amount: Double = 0.0,
    val status: String = "",
    val message: String? = "",
    val isHeader: Boolean = false,
    val headerText: Int = 0
)
