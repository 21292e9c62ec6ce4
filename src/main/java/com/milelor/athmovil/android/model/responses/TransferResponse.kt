/*
 * Wraps a transfer reply: status, error code, message and nested transaction data, all nullable
 * but defaulting to empty strings or an empty data object.
 */
package com.milelor.athmovil.android.model.responses

data class TransferResponse(var status: String? = "",
                            var data: TransferResponseData? = TransferResponseData(),
                            var errorcode: String? = "",
                            var message: String? = "") {
    /**
     * Prints under a different label; data appears through its own toString.
     */
    override fun toString(): String =
        "TransferBetweenCardsResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
}
