/*
 * Loads two kinds of history and turns them into one list for display. Transfer history comes
 * through a Retrofit callback, or from a bundled JSON resource in mock mode, and is checked into
 * either response or responseError. Money requests come from the repository inside a coroutine and
 * are posted to getRequestMoneyListObserver as data or as an error. divideTransactions then reads
 * the last money-request result back from that LiveData, merges it with the transactions passed
 * in, maps each one through the type helpers, and publishes them to transfers as pending and
 * completed sections. Requests are only included if getRequestMoneyList has already posted before
 * divideTransactions runs.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransactionGlobal
import com.milelor.athmovil.android.objects.TransferHistoryResponse
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.milelor.athmovil.android.webServices.RequestExecutor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.model.RequestMoneyDetailsResponse
import app.model.RequestMoneyDetailsResponseData
import app.model.Transaction
import app.remote.TransactionsRepository
import java.util.Comparator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionsHistoryViewModel(private val repo: TransactionsRepository) : ViewModel(),
    Callback<TransferHistoryResponse> {
    val transfers = MutableLiveData<List<Transaction>>()
    val responseError = MutableLiveData<ErrorObject>()
    val response = MutableLiveData<TransferHistoryResponse>()
    /**
     * Holds the last money-request outcome, either the mapped list or an error. divideTransactions
     * reads its data back, so this also serves as the cache of requests to merge.
     */
    val getRequestMoneyListObserver = MutableLiveData<ApiResult<List<TransactionGlobal>>>()

    /**
     * The checks run in a fixed order: null or blank response, then server-reported errors, then
     * session validity. The first one that fails stops the rest. Results go out through setValue,
     * so this must run on the main thread. Retrofit's enqueue delivers callbacks there on Android.
     */
    fun validateResponse(
        transferHistoryResponse: TransferHistoryResponse?
    ) {
        if (transferHistoryResponse == null || transferHistoryResponse.toString().isBlank()) {
            onFailureResponse("network.error.unknown")
            return
        }

        val error = AthMovilUtils.checkForErrors(transferHistoryResponse)
        if (error != null) {
            responseError.value = error
            return
        }

        if (AthMovilUtils.isResponseValid(
                "transferHistory",
                "transferHistory", transferHistoryResponse
            )
        ) {
            response.value = transferHistoryResponse
        } else {
            onFailureResponse("network.error.session.expired")
        }
    }

    fun getTransactions(period: String?) {
        val call = RequestExecutor.getInstance()
            .client
            .transactionsHistoryResponse(AthMovilUtils.getLanguageCode(), period)
        // In mock mode the call is built but never sent. The raw JSON resource is wrapped in a
        // successful Response and passed through the same onResponse path, so it is handled
        // synchronously on the caller's thread.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val json: String? =
                JsonAssetReader.getJsonDataFromAsset(AppManager.getApplicationInstance().resources.openRawResource(R.raw.response_activity_account))
            val response = Response.success(
                JsonUtils.fromJson(
                    json,
                    TransferHistoryResponse::class.java
                )
            )
            onResponse(call!!, response)
        } else {
            call.enqueue(this)
        }
    }

    /**
     * Any transport-level failure from Retrofit is reported as no connection, whatever the
     * Throwable was.
     */
    override fun onFailure(
        call: Call<TransferHistoryResponse>, t: Throwable
    ) {
        onFailureResponse("network.error.no.connection")
    }

    /**
     * Errors are passed around as key strings, and AthMovilUtils.checkForErrors turns each one
     * into the ErrorObject that observers receive.
     */
    fun onFailureResponse(error: String) {
        responseError.value = AthMovilUtils.checkForErrors(error)
    }

    override fun onResponse(
        call: Call<TransferHistoryResponse>,
        response: Response<TransferHistoryResponse>
    ) {
        // The server date is saved for every response, including error responses, before any
        // branch is chosen.
        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"))
        val res = response.toString()
        // This check comes before the success check, so a response whose string form contains
        // "downtime" is reported as maintenance even with a 2xx code. Any non-401 error code also
        // ends up as maintenance.
        if (res.contains("downtime")) {
            onFailureResponse("network.error.maintenance")
        } else if (response.isSuccessful) {
            validateResponse(response.body())
        } else if (response.code() == 401) {
            onFailureResponse("network.error.session.expired")
        } else {
            onFailureResponse("network.error.maintenance")
        }
    }

    /**
     * Maps a business subtype to a display key. For example, RECHARGE with subtype SENT gives
     * "recharge" and with RECEIVED gives "rechargeRefund". Any other combination gives "", which
     * getMappedTransaction then uses as the transaction type.
     */
    fun getBusinessType(transferData: TransactionGlobal): String =
        when {
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.PAYMENT) ->
                "businessPayment"
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.DONATION) ->
                "donation"
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.ECOMMERCE) ->
                "ecommercePurchase"
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.RECHARGE) ->
                when {
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.SENT) -> "recharge"
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.RECEIVED) -> "rechargeRefund"
                    else -> ""
                }
            else -> ""
        }

    val b2cType: String
        get() = "businessDisbursement"

    /**
     * A successful response with an empty data list is treated as an error through
     * validateResponseCode, not posted as an empty list. After that, divideTransactions finds no
     * cached requests.
     */
    fun handleGetRequestMoneyListResponse(response: Response<RequestMoneyDetailsResponse>) {
        if (response.isSuccessful && (response.body()
                ?.data?.isNotEmpty() == true)
        ) {
            mapRequestMoneyList(response.body()?.data!!)
        } else {
            getRequestMoneyListObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response)))
        }
    }

    /**
     * Each request becomes a TransactionGlobal with subtype forced to "sent". Source and target
     * are stored crosswise: the request's source goes into targetTransfer and its target into
     * sourceTransfer. A missing requestDate becomes 0, and getMappedTransaction falls back to it
     * when there is no date, so such items sort last.
     */
    private fun mapRequestMoneyList(list: List<RequestMoneyDetailsResponseData>) {
        val newList = mutableListOf<TransactionGlobal>()

        for (request in list) {
            val item = TransactionGlobal().apply {
                setidTransfer(request.requestId)
                amount = "${request.amount}"
                requestDate = request.requestDate ?: 0L
                setType(request.type)
                setTypeDestination(request.subType)
                setStatus(request.status)
                message = request.message
                targetTransfer = request.source
                sourceTransfer = request.target
                setSubtype("sent")
            }
            newList.add(item)
        }
        getRequestMoneyListObserver.postValue(ApiResult.DataResult(newList))
    }

    /**
     * Cached money requests come first, then the given transactions, and null inputs count as
     * empty. With nothing to show, an empty list with no headers is published.
     */
    fun divideTransactions(transactions: List<TransactionGlobal>?) {
        val transfersGlobal = mutableListOf<TransactionGlobal>()
        val transfersToDisplay: MutableList<Transaction> = mutableListOf()
        val moneyRequestsList: MutableList<TransactionGlobal> = mutableListOf()
        moneyRequestsList.addAll(getRequestMoneyListObserver.value?.data ?: emptyList())
        moneyRequestsList.addAll(transactions ?: emptyList())

        if (moneyRequestsList.isEmpty()) {
            transfers.value = transfersToDisplay
            return
        }
        val completedTransfers: MutableList<Transaction> = mutableListOf()
        val pendingTransfers: MutableList<Transaction> = mutableListOf()
        transfersGlobal.addAll(moneyRequestsList)

        // Only status PENDING_TRANSFER goes to the pending section. A pending "transferOON" is
        // dropped entirely, not moved to completed.
        for (globalTransfer in transfersGlobal) {
            val athMovilTransaction = getMappedTransaction(globalTransfer)
            if (athMovilTransaction.status.equals(
                    "PENDING_TRANSFER",
                    ignoreCase = true
                )
            ) {
                if (athMovilTransaction.transactionType != "transferOON")
                    pendingTransfers.add(athMovilTransaction)
            } else {
                completedTransfers.add(athMovilTransaction)
            }
        }

        // Each section gets a header row followed by its items, newest first. For example, pending
        // items dated 100 and 200 plus a completed item dated 300 give: pending header, 200, 100,
        // history header, 300.
        if (pendingTransfers.isNotEmpty()) {
            pendingTransfers.sortWith(Comparator.comparing { o: Transaction -> o.date }.reversed())
            transfersToDisplay.add(
                Transaction(
                    isHeader = true,
                    headerText = R.string.pending
                )
            )
            transfersToDisplay.addAll(pendingTransfers)
        }

        if (completedTransfers.isNotEmpty()) {
            completedTransfers.sortWith(Comparator.comparing { o: Transaction -> o.date }.reversed())
            transfersToDisplay.add(
                Transaction(
                    isHeader = true,
                    headerText = R.string.transaction_history
                )
            )
            transfersToDisplay.addAll(completedTransfers)
        }
        transfers.value = transfersToDisplay
    }

    /**
     * The recipient depends on the type. P2P uses the target, or the source when the transfer or
     * request was received. P2B uses the target, or the carrier for recharges. Refunds and B2C use
     * the source. POS uses nameTransfer and takes its amount from total instead of amount. The
     * date is the date's epoch millis when present, otherwise requestDate. The amount string must
     * parse as a Double.
     */
    fun getMappedTransaction(transferItem: TransactionGlobal): Transaction {
        var amount = transferItem.amount
        val transactionType: String
        var recipient: String
        when (transferItem.type) {
            TransactionGlobal.TransactionType.P2P_TRANSFER -> {
                transactionType = getTransferType(transferItem)
                recipient = transferItem.targetTransfer
                if (transactionType == "transferReceived" ||
                    transactionType == "transferMoneyRequestReceived"
                ) {
                    recipient = transferItem.sourceTransfer
                }
            }
            TransactionGlobal.TransactionType.P2B_TRANSFER -> {
                transactionType = getBusinessType(transferItem)
                recipient = transferItem.targetTransfer
                if (transactionType == "recharge" || transactionType == "rechargeRefund") {
                    recipient = transferItem.carrier
                }
            }
            TransactionGlobal.TransactionType.B2P_REFUND -> {
                transactionType = getRefundType(transferItem)
                recipient = transferItem.sourceTransfer
            }
            TransactionGlobal.TransactionType.POS_TRANSACTION -> {
                transactionType = getPosType(transferItem)
                recipient = transferItem.nameTransfer
                amount = transferItem.total
            }
            TransactionGlobal.TransactionType.B2C_TRANSFER -> {
                transactionType = b2cType
                recipient = transferItem.sourceTransfer
            }
            else -> {
                transactionType = transferItem.type.toString()
                recipient = transferItem.targetTransfer
            }
        }
        return Transaction(
            transactionType,
            transferItem.getidTransfer(),
            transferItem.date?.time ?: transferItem.requestDate,
            recipient,
            transferItem.sourceTransfer,
            amount.toDouble(),
            getStatus(transferItem),
            transferItem.message
        )
    }

    /**
     * Only payment, donation and ecommerce subtypes have refund keys; any other subtype gives "".
     */
    fun getRefundType(transferData: TransactionGlobal): String =
        when {
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.PAYMENT) ->
                "businessRefund"
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.DONATION) ->
                "donationRefund"
            transferData.businessSubtype.equals(
                    TransactionGlobal.BusinessTransactionSubtype.ECOMMERCE) ->
                "ecommerceRefund"
            else -> ""
        }

    /**
     * An unknown destination also counts as "posPayment".
     */
    fun getPosType(transferData: TransactionGlobal): String =
        when {
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.POS_PAYMENT) ->
                "posPayment"
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.POS_REFUND) ->
                "posRefund"
            else -> "posPayment"
        }

    /**
     * Both "IN_PROCESS_BTRANS" and "PENDING" become the pending status that divideTransactions
     * groups on. Matching ignores case, and any unmatched or unknown statusId is shown as
     * "EXPIRED".
     */
    fun getStatus(transferData: TransactionGlobal): String =
        when {
            transferData.statusId
                .equals("IN_PROCESS_BTRANS", ignoreCase = true) ||
                    transferData.statusId.equals("PENDING", ignoreCase = true) ->
                "PENDING_TRANSFER"
            transferData.statusId.equals("REJECTED", ignoreCase = true) ->
                "REJECTED"
            transferData.statusId.equals("COMPLETED", ignoreCase = true) ->
                "COMPLETED"
            else -> "EXPIRED"
        }

    /**
     * Any destination or subtype that is not recognised falls back to "transferSent".
     * "transferOON" is the key divideTransactions drops from the pending section.
     */
    @Suppress("ComplexMethod")
    fun getTransferType(transferData: TransactionGlobal): String =
        when {
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.P2P_USER) ->
                when {
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.SENT) -> "transferSent"
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.RECEIVED) -> "transferReceived"
                    else -> "transferSent"
                }
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.P2P_CARD) ->
                "transferBetweenCards"
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.MONEY_REQUEST) ->
                when {
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.SENT) -> "transferMoneyRequestSent"
                    transferData.subtype.equals(TransactionGlobal.TransactionSubtype.RECEIVED) ->
                        "transferMoneyRequestReceived"
                    else -> "transferSent"
                }
            transferData.typeDestination.equals(
                    TransactionGlobal.TransactionDestination.P2P_OON) -> "transferOON"
            else -> "transferSent"
        }

    /**
     * A new handler bound to this view model is created on each call. Registering it under
     * CoroutineExceptionHandler.Key is what lets the coroutine machinery find it in the context.
     */
    fun onFailure(): CoroutineExceptionHandler {
        return NetworkErrorHandler(CoroutineExceptionHandler.Key, this)
    }

    /**
     * The coroutine is cancelled when the view model is cleared. An exception thrown by the
     * repository skips handleGetRequestMoneyListResponse and reaches NetworkErrorHandler, which
     * posts a no-connection error instead.
     */
    fun getRequestMoneyList(period: String) {
        viewModelScope.launch(onFailure()) {
            val response = repo.getRequestMoneyList(period)
            handleGetRequestMoneyListResponse(response)
        }
    }
}
