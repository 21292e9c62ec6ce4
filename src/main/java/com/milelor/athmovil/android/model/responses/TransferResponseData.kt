/*
 * Holds the transaction identifier and timestamp returned for a transfer, both defaulting to empty
 * strings.
 */
package com.milelor.athmovil.android.model.responses

data class TransferResponseData(var transactionId: String? = "",
                                var timestamp: String? = "") {
    override fun toString(): String =
        "TransferBetweenCardsResponseData(transactionId=$transactionId, timestamp=$timestamp)"
}
