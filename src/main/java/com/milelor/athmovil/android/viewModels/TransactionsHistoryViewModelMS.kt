/*
 * Runs the transaction-history and claim network calls through `repo` and publishes each outcome
 * as an `ApiResult` in its own LiveData. Each public method launches a coroutine in
 * `viewModelScope` with a failure handler chosen by `CallType`. It awaits the repository
 * `Response` and passes it to the matching `handle*` method, which writes either a `DataResult` or
 * an `ErrorResult` built by `ErrorResolver`. Exceptions thrown inside those coroutines go to
 * `TransactionsCallFailureHandler` instead. When `useMockedResponse` is set, the list and details
 * calls skip the network and parse bundled raw JSON on the caller's thread.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.CancelPendingResponseMS
import app.model.ClaimsCategoriesResponse
import app.model.CreateClaimResponse
import app.model.FindClaimResponse
import app.model.RequestMoneyDetailsResponse
import app.model.TransactionDetailsResponseMS
import app.model.TransactionsHistoryResponse
import repository.TransactionsService
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * `viewModelScope` runs on the main dispatcher, so the `.value` writes below happen on the main
 * thread; the mocked branches write synchronously and therefore need a main-thread caller.
 */
class TransactionsHistoryViewModelMS(private val repo: TransactionsService) : BaseViewModel() {

    /*****************
     * Observers
     ****************/
    val getTransfersFromObserver = MutableLiveData<ApiResult<Any>>()
    val getTransferDetailsObserver = MutableLiveData<ApiResult<Any>>()
    val cancelPendingObserver = MutableLiveData<ApiResult<Any>>()
    val getCategoriesObserver = MutableLiveData<ApiResult<Any>>()
    val findClaimObserver = MutableLiveData<ApiResult<Any>>()
    val createClaimObserver = MutableLiveData<ApiResult<Any>>()

    /**
     * Each value picks which observer TransactionsCallFailureHandler writes to. A new value needs a matching
     * branch there.
     */
    enum class CallType {
        LIST,
        DETAILS,
        CANCEL,
        REQUESTS,
        CATEGORIES,
        FIND,
        CREATE
    }

    fun cancelPendingWith(transactionId: String) {
        viewModelScope.launch(onFailure(CallType.CANCEL)) {
            // Observers first receive `EmptyResult`, replacing any earlier cancel result, before
            // the request is sent.
            cancelPendingObserver.value = ApiResult.EmptyResult()
            val jsonObject = JsonObject()
            // The request body is a single-field JSON object, e.g. `{"transactionId":"123"}`.
            jsonObject.addProperty("transactionId", transactionId)
            handleCancelPendingResponse(repo.cancelPendingWith(jsonObject))
        }
    }

    fun createClaim(data: JsonObject) {
        viewModelScope.launch (onFailure(CallType.CREATE)){
            createClaimObserver.value = ApiResult.EmptyResult()
            handleCreateClaimResponse(repo.createClaim(data))
        }
    }

    fun findClaim(data: JsonObject) {
        viewModelScope.launch (onFailure(CallType.FIND)) {
            findClaimObserver.value = ApiResult.EmptyResult()
            handleFindClaimResponse(repo.findClaim(data))
        }
    }

    fun getCategories() {
        viewModelScope.launch (onFailure(CallType.CATEGORIES)) {
            getCategoriesObserver.value = ApiResult.EmptyResult()
            handleGetCategoriesResponse(repo.getClaimCategories())
        }
    }

    fun getRequestMoneyList(period: String) {
        // Unlike the cancel and claim calls, this one posts no `EmptyResult` first, so the
        // previous value stays until the response is handled.
        viewModelScope.launch (onFailure(CallType.REQUESTS)) {
            handleGetRequestMoneyListResponse(repo.getRequestMoneyList(period))
        }
    }

    fun getTransferDetailsBy(transactionId: String) {

        // The mock path runs outside any coroutine, so `onFailure` does not cover it; a parse
        // failure or a null `data` (the `!!` below) throws straight to the caller.
        if (AppManager.getApplicationInstance().useMockedResponse) {

            val stream = AppManager.getApplicationInstance().resources.openRawResource(R.raw.transfer_details)
            val transferDetailsApiResponse = JsonUtils.fromJson(JsonAssetReader.getJsonDataFromAsset(stream),
                    TransactionDetailsResponseMS::class.java)
            getTransferDetailsObserver.value = ApiResult.DataResult(transferDetailsApiResponse.data!!)
        } else {

            // No `EmptyResult` reset here, matching `getTransfersFrom`.
            viewModelScope.launch (onFailure(CallType.DETAILS)) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("transactionId", transactionId)
                handleTransferDetailsResponse(repo.getTransferDetailsBy(jsonObject))
            }
        }
    }

    fun getTransfersFrom(period: String) {

        if (AppManager.getApplicationInstance().useMockedResponse) {

            val stream =
                AppManager.getApplicationInstance().resources.openRawResource(R.raw.list_transfers)
            val transfersFromApiResponse = JsonUtils.fromJson(
                JsonAssetReader.getJsonDataFromAsset(stream),
                TransactionsHistoryResponse::class.java
            )
            // Only `personalActivityList` is published, not the whole `data` object, the same
            // shape that `handleTransfersResponse` produces.
            getTransfersFromObserver.value = ApiResult.DataResult(transfersFromApiResponse.data!!.personalActivityList)
        } else {

            viewModelScope.launch(onFailure(CallType.LIST)) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("period", period)
                handleTransfersResponse(repo.getTransfersFrom(jsonObject))
            }
        }
    }

    fun handleCancelPendingResponse(response: Response<CancelPendingResponseMS>) {
        // Success needs both a 2xx status and a non-null `data`; a 200 whose body lacks `data` is
        // still sent to `ErrorResolver` and published as `ErrorResult`.
        if (response.isSuccessful && response.body()?.data != null) {

            cancelPendingObserver.value = ApiResult.DataResult(response.body()?.data!!)
        } else {

            cancelPendingObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleCreateClaimResponse(response: Response<CreateClaimResponse>) {
        if (response.isSuccessful && response.body()?.data != null) {

            createClaimObserver.value = ApiResult.DataResult(response.body()?.data!!)
        } else {

            createClaimObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleFindClaimResponse(response: Response<FindClaimResponse>) {
        if (response.isSuccessful && response.body()?.data != null) {

            findClaimObserver.value = ApiResult.DataResult(response.body()?.data!!)
        } else {

            findClaimObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleGetCategoriesResponse(response: Response<ClaimsCategoriesResponse>) {

        // An empty category list also counts as a failure: a 200 with `data: []` fails
        // `isNotEmpty()` and becomes an `ErrorResult`.
        if (response.isSuccessful &&
            response.body()?.data != null &&
            response.body()?.data?.isNotEmpty() == true) {

            getCategoriesObserver.value = ApiResult.DataResult(response.body()?.data!!)
        } else {

            getCategoriesObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * Same non-null and non-empty rule as the categories handler.
     */
    fun handleGetRequestMoneyListResponse(response: Response<RequestMoneyDetailsResponse>) {

        if (response.isSuccessful &&
            response.body()?.data != null &&
            response.body()?.data?.isNotEmpty() == true) {

            // On success the list is handed to `mapRequestMoneyList` rather than written to an
            // observer here.
            mapRequestMoneyList(response.body()?.data!!)
        } else {

            getRequestMoneyListObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleTransferDetailsResponse(response: Response<TransactionDetailsResponseMS>) {

        // An empty details object still counts as success; only a null `data` or a non-2xx status
        // becomes an error.
        if (response.isSuccessful &&
            response.body()?.data != null) {

            getTransferDetailsObserver.value =
                ApiResult.DataResult(response.body()?.data!!)
        } else {

            getTransferDetailsObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleTransfersResponse(response: Response<TransactionsHistoryResponse>) {

        if (response.isSuccessful &&
            response.body()?.data != null) {

            // The `!!` cannot fail here, because the condition above has already checked `data`
            // for null.
            getTransfersFromObserver.value =
                ApiResult.DataResult(response.body()?.data!!.personalActivityList)
        } else {

            getTransfersFromObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * A new handler is built for each launch; it receives this ViewModel and the `CallType`, so an
     * exception in one call updates only that call's observer.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler = TransactionsCallFailureHandler(callType, this)
}
