/*
 * Sends a transfer between two cards to the cloud repository and publishes the outcome through
 * transferObject. startTransfer builds the JSON body, then a coroutine in viewModelScope posts an
 * EmptyResult, calls the repository and maps the response. Success requires both a successful HTTP
 * code and a body status of "success", ignoring case. Any exception thrown inside that coroutine
 * reaches TransferErrorHandler, which posts a no-connection error.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.remote.CloudRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.model.responses.TransferResponse
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import retrofit2.Response

class TransferViewModel (private val repoCloud: CloudRepository) : ViewModel() {

    /**
     * Observers see EmptyResult, then a DataResult or an ErrorResult. Because postValue is used,
     * values posted in quick succession may be merged, and only the latest one is delivered.
     */
    val transferObject = MutableLiveData<ApiResult<TransferResponse>>()
    private fun setTransferBetweenCards(data: JsonObject) {
        viewModelScope.launch(onFailure()) {
            transferObject.postValue(ApiResult.EmptyResult())
            val transferResponse = repoCloud.transferBetweenCards(data)
            handleSetTransferResponse(transferResponse)
        }
    }

    /**
     * For example, HTTP 200 with status "SUCCESS" gives a DataResult. HTTP 200 with a null body or
     * status "failed" falls through to the response-code resolver.
     */
    fun handleSetTransferResponse(response: Response<TransferResponse>) {
        val body = response.body()
        val isBodySuccess = body?.status?.isNotBlank() == true &&
                body.status.equals("success", ignoreCase = true)
        if (response.isSuccessful && isBodySuccess) {
            transferObject.postValue(ApiResult.DataResult(response.body()))
        } else {
            val error = ErrorResolver.validateResponseCode(response)
            transferObject.postValue(ApiResult.ErrorResult(error))
        }
    }

    fun onFailure(): CoroutineExceptionHandler {
        // A fresh handler is built per launch. Passing the CoroutineExceptionHandler key registers
        // it as the context's exception handler.
        return TransferErrorHandler(CoroutineExceptionHandler, this)
    }

    private class TransferErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val model: TransferViewModel
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Every exception, whatever its type, is reported as the same no-connection error.
            val error = ErrorResolver.validateFailure("network.error.no.connection")
            model.transferObject.postValue(ApiResult.ErrorResult(error))
        }
    }

    fun startTransfer(amount: Double, message: String,
                      sourceCardNumber: String, targetCardNumber: String) {
        val transfer = JsonObject()
        transfer.addProperty("amount", amount)
        transfer.addProperty("message", message)
        transfer.addProperty("cardAccountIdFrom", sourceCardNumber)
        transfer.addProperty("cardAccountIdTo", targetCardNumber)
        // Device information is sent as one extra string property alongside the card ids.
        transfer.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
        setTransferBetweenCards(transfer)
    }

}
