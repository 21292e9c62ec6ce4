/*
 * Wraps a history reply holding status, error code and message strings plus a
 * TransactionsHistoryDataMS payload, which is built fresh for each instance rather than left null.
 */
package app.model

data class TransactionsHistoryResponse(
    var status: String? = "",
    var data: TransactionsHistoryDataMS? = TransactionsHistoryDataMS(),
    var errorcode: String? = "",
    var message: String? = ""
) {
    override fun toString(): String {
        return "TransactionsHistoryResponseMS(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
