/*
 * Drives the money-request screens. Each public call launches a coroutine in viewModelScope and
 * first sets its own LiveData to an EmptyResult. It then awaits a repository call and passes the
 * Retrofit Response to a matching handler. The handler posts a DataResult, or an ErrorResult built
 * by validateResponseCode. If anything inside a launch throws, ErrorHandler uses the CallType to
 * write a no-connection error to that call's LiveData, or null for the client-name lookup.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.BlockContactResponse
import app.model.RequestMoneyCancelResponse
import app.model.RequestMoneyDetailsResponse
import app.model.RequestMoneyResponse
import app.model.RequestMoneyTransferResponse
import app.remote.RequestMoneyRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.validateFailure
import com.milelor.athmovil.android.common.validateResponseCode
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import retrofit2.Response

class RequestMoneyViewModel(private val requestMoneyRepository: RequestMoneyRepository): ViewModel() {

    /**
     * Both requestMoney and requestMoneyTransfer write here, so an observer can tell which call
     * produced the latest value only by the payload's type.
     */
    val requestMoneyResponseObserver: MutableLiveData<ApiResult<Any>> = MutableLiveData()
    val getDetailsResponseObserver: MutableLiveData<ApiResult<Any>> = MutableLiveData()
    val cancelRequestResponseObserver: MutableLiveData<ApiResult<Any?>?> = MutableLiveData()
    val clientNameResponse: MutableLiveData<String?> = MutableLiveData()
    val blockContactResponseObserver: MutableLiveData<ApiResult<Any?>> = MutableLiveData()

    /**
     * Tells ErrorHandler which LiveData to write when a launch fails; each call passes its own
     * value, and requestMoneyTransfer also uses CREATE.
     */
    enum class CallType {
        CREATE,
        DETAILS,
        CANCEL,
        CLIENT_NAME,
        BLOCK
    }

    //region Request Money Call
    fun requestMoney(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.CREATE)) {

            // Assigning with value works because viewModelScope dispatches on the main thread, and
            // the EmptyResult reaches observers before the suspend call returns.
            requestMoneyResponseObserver.value = ApiResult.EmptyResult()
            val response = requestMoneyRepository.requestMoney(data)
            handleRequestMoneyResponse(response)
        }
    }

    fun requestMoneyTransfer(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.CREATE)) {
            requestMoneyResponseObserver.value = ApiResult.EmptyResult()
            val response = requestMoneyRepository.requestMoneyTransfer(data)
            handleRequestMoneyTransferResponse(response)
        }
    }

    fun getDetails(requestId: String) {
        viewModelScope.launch(onFailure(CallType.DETAILS)) {
            getDetailsResponseObserver.value = ApiResult.EmptyResult()
            val response = requestMoneyRepository.requestMoneyDetails(requestId)
            handleGetDetailsResponse(response)
        }
    }

    fun cancelRequest(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.CANCEL)) {
            cancelRequestResponseObserver.value = ApiResult.EmptyResult()
            val response = requestMoneyRepository.requestMoneyCancel(data)
            handleCancelRequestResponse(response)
        }
    }

    fun getRegisteredClientName(phoneNumber: String) {
        viewModelScope.launch(onFailure(CallType.CLIENT_NAME)) {
            val response = requestMoneyRepository.getClientName(phoneNumber)
            // Uses postValue, unlike the other calls; a missing body or missing data posts null,
            // the same value the CLIENT_NAME branch of ErrorHandler posts after an exception.
            clientNameResponse.postValue(response.body()?.data)
        }
    }

    fun blockContact(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.BLOCK)) {
            blockContactResponseObserver.value = ApiResult.EmptyResult()
            // The pending request is cancelled before the contact is blocked
            requestMoneyRepository.requestMoneyCancel(data)
            // The cancel result above is discarded and only this response is handled; if the
            // cancel call throws, blockContact is never reached and the BLOCK branch of
            // ErrorHandler reports the failure.
            val response = requestMoneyRepository.blockContact(data)
            handleBlockContactResponse(response)
        }
    }
    //endregion




    //region Response Handle
    fun handleRequestMoneyResponse(response: Response<RequestMoneyResponse>) {
        // Success needs a successful HTTP status and a non-empty data list; for a list of three
        // entries only index 0 is published. An empty or null list goes to the error branch even
        // with a successful status.
        if (response.isSuccessful &&
            response.body()?.data?.isNotEmpty() == true) {
            requestMoneyResponseObserver.value = ApiResult.DataResult(response.body()?.data!![0])

        } else {
            requestMoneyResponseObserver.value = ApiResult.ErrorResult(validateResponseCode(response))
        }
    }

    fun handleRequestMoneyTransferResponse(response: Response<RequestMoneyTransferResponse>) {
        // Here data is a single value, not a list, and any non-null data counts as success.
        if (response.isSuccessful &&
            response.body()?.data != null) {
            requestMoneyResponseObserver.value = ApiResult.DataResult(response.body()?.data)
        } else {
            requestMoneyResponseObserver.value = ApiResult.ErrorResult(validateResponseCode(response))
        }
    }

    fun handleGetDetailsResponse(response: Response<RequestMoneyDetailsResponse>) {
        if (response.isSuccessful &&
            response.body()?.data != null) {
            getDetailsResponseObserver.value = ApiResult.DataResult(response.body()?.data)
        } else {
            getDetailsResponseObserver.value = ApiResult.ErrorResult(validateResponseCode(response))
        }
    }

    fun handleCancelRequestResponse(response: Response<RequestMoneyCancelResponse>) {
        // The status is compared with "success" ignoring case, so "SUCCESS" also passes; a null
        // body or null status compares unequal and falls to the error branch.
        if (response.isSuccessful &&
            response.body()?.status.equals("success", true)) {
            cancelRequestResponseObserver.value = ApiResult.DataResult(response.body())
        } else {
            cancelRequestResponseObserver.value = ApiResult.ErrorResult(validateResponseCode(response))
        }
    }

    fun handleBlockContactResponse(response: Response<BlockContactResponse>) {
        if (response.isSuccessful &&
            response.body()?.status.equals("success", true)) {
            blockContactResponseObserver.value = ApiResult.DataResult(response.body())
        } else {
            blockContactResponseObserver.value = ApiResult.ErrorResult(validateResponseCode(response))
        }
    }

    //endregion


    //region ErrorHandler
    fun onFailure(callType: CallType): CoroutineExceptionHandler = ErrorHandler(callType, this)

    /**
     * Extends AbstractCoroutineContextElement under the CoroutineExceptionHandler key, so passing
     * an instance to launch installs it for that coroutine. It holds the view model only to reach
     * its LiveData.
     */
    private class ErrorHandler(private val callType: CallType, private val model: RequestMoneyViewModel): AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when(callType) {
                // Every exception type maps to the same "network.error.no.connection" key, so
                // observers see one message whatever the cause.
                CallType.CREATE -> model.requestMoneyResponseObserver.value = ApiResult.ErrorResult( validateFailure("network.error.no.connection"))
                CallType.DETAILS -> model.getDetailsResponseObserver.value = ApiResult.ErrorResult( validateFailure("network.error.no.connection"))
                CallType.CANCEL -> model.cancelRequestResponseObserver.value = ApiResult.ErrorResult( validateFailure("network.error.no.connection"))
                // The client name has no ApiResult wrapper, so failure is reported by posting
                // null.
                CallType.CLIENT_NAME -> model.clientNameResponse.postValue(null)
                CallType.BLOCK -> model.blockContactResponseObserver.value = ApiResult.ErrorResult( validateFailure("network.error.no.connection"))
            }
        }
    }


}
