/*
 * Runs the two pay-at-pump network calls, check-in from scanned QR text and payment from prepared
 * JSON, and publishes each outcome on its own LiveData. Each send method launches in
 * viewModelScope and first posts an EmptyResult. It then passes the repository's Retrofit response
 * to a handler that turns it into a data or error result. An exception thrown in either coroutine
 * reaches the handler built by onFailure, which reports a connection error on the observer
 * matching the CallType.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.PayAtPumpCheckInData
import app.model.PayAtPumpCheckInResponse
import app.model.PayAtPumpPaymentData
import app.model.PayAtPumpPaymentResponse
import app.remote.GasPumpRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class PayAtPumpActivityViewModel(private val payAtPumpRepository: GasPumpRepository) : ViewModel() {

    //<editor-fold desc="Variables/Objects">
    @Instrumented
    enum class CallType {
        SEND_QR_DATA, SEND_PAYMENT_DATA
    }
    val pumpCheckInObserver = MutableLiveData<ApiResult<PayAtPumpCheckInData>>()
    val pumpPaymentObserver = MutableLiveData<ApiResult<PayAtPumpPaymentData>>()
    //</editor-fold>

    fun handleCheckInResponse(response: Response<PayAtPumpCheckInResponse>) {
        // A success status alone is not enough: the body and its data must both be present.
        if (response.isSuccessful && response.body() != null) {
            val responseDataObject: PayAtPumpCheckInData? = response.body()?.data
            if (responseDataObject != null) {
                pumpCheckInObserver.value = ApiResult.DataResult(responseDataObject)
                return
            }
        }
        // Reached on a non-success status, a missing body, or a null data field.
        pumpCheckInObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun handlePaymentResponse(response: Response<PayAtPumpPaymentResponse>) {
        if (response.isSuccessful && response.body() != null) {
            val responseDataObject: PayAtPumpPaymentData? = response.body()?.data
            if (responseDataObject != null) {
                pumpPaymentObserver.value = ApiResult.DataResult(responseDataObject)
                return
            }
        }
        pumpPaymentObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    // Reports a connection error on the observer that belongs to the failed call
    fun onFailure(callType: CallType): CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        when (callType) {
            CallType.SEND_QR_DATA -> {
                // The thrown exception is ignored, so every uncaught failure appears as the
                // no-connection message key.
                pumpCheckInObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.SEND_PAYMENT_DATA -> {
                pumpPaymentObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
        }
    }

    fun sendPaymentData(paymentData: JsonObject) {
        viewModelScope.launch(onFailure(CallType.SEND_PAYMENT_DATA)) {
            // Clears any earlier result before the request starts, so observers see a fresh state
            // before the response.
            pumpPaymentObserver.value = ApiResult.EmptyResult()
            handlePaymentResponse(payAtPumpRepository.payForGas(paymentData))
        }
    }

    fun sendQrData(scannedData: String) {
        viewModelScope.launch(onFailure(CallType.SEND_QR_DATA)) {
            pumpCheckInObserver.value = ApiResult.EmptyResult()
            val json = JsonObject()
            // The scanned text is sent as-is under "url", with no parsing here.
            json.addProperty("url", scannedData)
            handleCheckInResponse(payAtPumpRepository.checkInAtPump(json))
        }
    }
}
