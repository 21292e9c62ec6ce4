/*
 * Holds the TransactionMS list, which is non-nullable and defaults to an empty list.
 */
package app.model

data class TransactionsHistoryDataMS(
    var personalActivityList: List<TransactionMS> = listOf()
)
