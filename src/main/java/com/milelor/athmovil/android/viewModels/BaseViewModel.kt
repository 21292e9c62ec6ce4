/*
 * Turns raw transaction records into display rows. getMappedTransaction classifies each record by
 * type, subType and direction into a type key, and also derives its status, target party and
 * millisecond date. divideTransactions merges any money requests held in
 * getRequestMoneyListObserver with the caller's list before splitting and sorting them. Requests
 * are included only if mapRequestMoneyList has run first, because divideTransactions reads the
 * observer's current value and adds nothing when it is empty. calculateAvailablePeriods builds a
 * separate list of month strings.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.RequestMoneyDetailsResponseData
import app.model.Transaction
import app.model.TransactionMS
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Maps raw TransactionMS records into display Transactions and groups them into pending and
 * completed sections with header rows.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Holds money requests already converted to TransactionMS by mapRequestMoneyList. Each call to
     * divideTransactions merges them in again.
     */
    val getRequestMoneyListObserver = MutableLiveData<ApiResult<List<TransactionMS>>>()

    /**
     * RECHARGE with direction "SENT" is a recharge; any other direction, including null, counts as
     * a recharge refund. Unmatched subTypes, including null, become "businessPayment".
     */
    private fun getBusinessType(transaction: TransactionMS): String {
        return when {
            transaction.subType == "DONATION" -> "donation"
            transaction.subType == "ECOMMERCE" ||
                    transaction.subType == "IOT" ->
                "ecommercePurchase"

            transaction.subType == "RECHARGE" ->
                if (transaction.direction == "SENT")
                    "recharge"
                else
                    "rechargeRefund"

            else -> "businessPayment"
        }
    }

    /**
     * Missing amount and tip default to 0.0. Only POS records add the tip, so amount 10.0 with tip
     * 2.0 shows 12.0, while other types ignore the tip. An unknown type passes through unchanged,
     * and a null type becomes an empty string.
     */
    private fun getMappedTransaction(transaction: TransactionMS): Transaction {
        var amount = transaction.amount ?: 0.0
        val tipAmount = transaction.tipAmount ?: 0.0
        val transactionType = when (transaction.type) {
            "P2B_TRANSFER" -> getBusinessType(transaction)
            "P2P" -> getTransferType(transaction)
            "POS" -> getPosType(transaction).also {
                amount += tipAmount
            }

            "REFUND" -> getRefundType(transaction)
            "BC" -> "transferBetweenCards"
            "B2C" -> "businessDisbursement"
            else -> transaction.type.orEmpty()
        }
        val id = transaction.id.orEmpty()
        val date = transaction.transactionDate.orEmpty()
        val status = getStatus(transaction)
        // The target depends on the type key computed above, so this step must follow the
        // classification.
        val target = getTarget(transactionType, transaction)
        return Transaction(transactionType, id, getDateAsLong(date), target, transaction.fromId, amount, status,
            transaction.message)
    }

    private fun getPosType(transaction: TransactionMS): String {
        return if (transaction.subType == "POS_PAYMENT") {
            "posPayment"
        } else {
            "posRefund"
        }
    }

    private fun getRefundType(transaction: TransactionMS): String {
        return when (transaction.subType) {
            "ECOMMERCE",
            "IOT" -> "ecommerceRefund"
            "DONATION" -> "donationRefund"
            else -> "businessRefund"
        }
    }

    /**
     * Any other status, including null, becomes "EXPIRED". PENDING is renamed to
     * "PENDING_TRANSFER", the value divideTransactions uses to pick the pending section.
     */
    private fun getStatus(transaction: TransactionMS): String {
        return when (transaction.status) {
            "COMPLETED" -> "COMPLETED"
            "PENDING" -> "PENDING_TRANSFER"
            "REJECTED" -> "REJECTED"
            else -> "EXPIRED"
        }
    }

    /**
     * Picks the counterparty shown on the row. A received transfer or received request shows
     * fromId and a sent one shows toId. Recharges show toLocation, and refunds and business
     * disbursements show fromId.
     */
    private fun getTarget(transactionType: String, transaction: TransactionMS): String? {
        return when (transaction.type) {
            "P2P" -> if (
                transactionType == "transferReceived" ||
                transactionType == "transferMoneyRequestReceived") transaction.fromId else transaction.toId
            "P2B_TRANSFER" -> if (
                transactionType == "recharge" ||
                transactionType == "rechargeRefund") transaction.toLocation else transaction.toId
            "B2C" -> transaction.fromId
            "REFUND" -> transaction.fromId
            else -> transaction.toId
        }
    }

    /**
     * MONEY_REQUEST is checked before P2P_OON and direction. A sent request is therefore
     * "transferMoneyRequestSent", never "transferSent". Any direction other than "SENT", including
     * null, counts as received.
     */
    private fun getTransferType(transaction: TransactionMS): String {
        return when {
            transaction.subType == "MONEY_REQUEST" ->
                if (transaction.direction == "SENT")
                    "transferMoneyRequestSent"
                else
                    "transferMoneyRequestReceived"

            transaction.subType == "P2P_OON" -> "transferOON"
            transaction.direction == "SENT" -> "transferSent"
            else -> "transferReceived"
        }
    }

    /**
     * Returns twelve "MM/yyyy" strings, starting at the given month and stepping back one month at
     * a time. Going back from January wraps to December of the previous year. Empty input, or
     * input that fails to parse, yields an empty list.
     */
    fun calculateAvailablePeriods(currentMonth: String): List<String> {
        val months = mutableListOf<String>()
        if (currentMonth.isNotEmpty()) {
            try {
                val formatter = SimpleDateFormat("MM/yyyy",
                    Locale.US)
                val calendar = Calendar.getInstance()
                val date = formatter.parse(currentMonth)!!
                calendar.time = date

                for (i in 1..12) {
                    months.add(formatter.format(calendar.time))
                    calendar.add(Calendar.MONTH, -1)
                }
            } catch (e: ParseException) {
                AppManager.submitException(e)
            }
        }
        return months
    }

    /**
     * Rows are sorted newest first by their millisecond date. The pending section always comes
     * before the completed section, and an empty section gets no header.
     */
    fun divideTransactions(transaction: List<TransactionMS>?): List<Transaction> {
        val transactionList = mutableListOf<Transaction>()
        val allTransactions = mutableListOf<TransactionMS>()

        getRequestMoneyListObserver.value?.data.orEmpty().let { list ->
            allTransactions.addAll(list)
        }

        // A null caller list is treated as empty, so only stored requests are shown.
        allTransactions.addAll(transaction ?: emptyList())

        if (allTransactions.isNotEmpty()) {
            val completedList = mutableListOf<Transaction>()
            val pendingList = mutableListOf<Transaction>()
            allTransactions.forEach { transactionItem ->
                val mappedTransaction = getMappedTransaction(transactionItem)
                // The status comparison ignores case. Every status other than pending, including
                // REJECTED and EXPIRED, goes to the completed section.
                if (mappedTransaction.status.equals("PENDING_TRANSFER", true)) {
                    // Pending out-of-network transfers are dropped, not moved, so they appear in
                    // neither section.
                    if (mappedTransaction.transactionType != "transferOON") {
                        pendingList.add(mappedTransaction)
                    }
                } else {
                    completedList.add(mappedTransaction)
                }
            }
            if (pendingList.isNotEmpty()) {
                pendingList.sortByDescending { transactions -> transactions.date }
                transactionList.add(
                    Transaction(
                        isHeader = true,
                        headerText = R.string.request_pending
                    )
                )
                transactionList.addAll(pendingList)
            }
            if (completedList.isNotEmpty()) {
                completedList.sortByDescending { transactions -> transactions.date }
                transactionList.add(
                    Transaction(
                        isHeader = true,
                        headerText = R.string.transactions_label
                    )
                )
                transactionList.addAll(completedList)
            }
        }
        return transactionList
    }

    /**
     * First tries the string as a raw number, such as epoch milliseconds, and then the transaction
     * date pattern. An empty or unparseable string fails both and returns 0, which places the row
     * last when sorted newest first.
     */
    fun getDateAsLong(date: String): Long {
        return try {
            date.toLong()
        } catch (e: NumberFormatException) {
            try {
                AthMovilConstants.AppConfig.DATE_FORMATTER_TRANSACTION2.parse(date)?.time ?: 0L
            } catch (e1: ParseException) {
                AppManager.submitException(e1)
                0L
            }
        }
    }

    /**
     * Each request becomes a sent P2P record. With subType MONEY_REQUEST it therefore classifies
     * as "transferMoneyRequestSent" and shows its target as the counterparty. The observer's
     * previous list is replaced, not extended.
     */
    fun mapRequestMoneyList(list: List<RequestMoneyDetailsResponseData>) {
        val transactions = mutableListOf<TransactionMS>()
        list.forEach { request ->
            transactions.add(
                TransactionMS(
                    id = request.requestId,
                    amount = request.amount,
                    transactionDate = request.requestDate.toString(),
                    direction = "SENT",
                    fromId = request.source,
                    type = "P2P",
                    subType = request.subType,
                    status = request.status,
                    toId = request.target,
                    message = request.message,
                )
            )
        }
        getRequestMoneyListObserver.value = ApiResult.DataResult(transactions)
    }
}
