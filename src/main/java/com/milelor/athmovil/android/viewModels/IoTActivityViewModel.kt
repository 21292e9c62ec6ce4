/*
 * Sends a scanned QR value for check-in and a payment JSON body through the repository, and
 * publishes each outcome on its own LiveData. Both send methods first check the application's
 * mocked-response flag; when it is set, they parse a raw JSON resource, post the result at once
 * and return. Otherwise they set the API version to "v2" and launch in viewModelScope. Each launch
 * posts EmptyResult, calls the repository, then passes the Response to the matching handle method,
 * which posts either DataResult or an ErrorResolver error. Exceptions thrown in a launch go to a
 * CallErrorHandler, which posts a no-connection error to the observer chosen by CallType.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.IoTCheckInData
import app.model.IoTCheckInResponse
import app.model.IoTPaymentData
import app.model.IoTPaymentResponse
import app.remote.IotRepository

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import retrofit2.Response

class IoTActivityViewModel(private val iotRepository: IotRepository) : ViewModel() {

    /**
     * EmptyResult on these observers marks a request in flight; DataResult or ErrorResult follows
     * once the request ends.
     */
    val iotCheckInObserver = MutableLiveData<ApiResult<IoTCheckInData>>()
    val iotPaymentObserver = MutableLiveData<ApiResult<IoTPaymentData>>()

    fun handleCheckInResponse(response: Response<IoTCheckInResponse>) {
        var iotCheckInData: IoTCheckInData? = null

        // The also stores the body's data in the local, so one read serves both the null check and
        // the posted value; a successful response with a null body or null data takes the error
        // branch.
        if (response.isSuccessful && response.body()?.data.also { iotCheckInData = it } != null)
            iotCheckInObserver.value = iotCheckInData?.let { ApiResult.DataResult(it) }
        else
            iotCheckInObserver.value = ErrorResolver.validateResponseCode(response).let { ApiResult.ErrorResult(it) }
    }

    fun handlePaymentResponse(response: Response<IoTPaymentResponse>) {
        // takeIf turns a non-successful response into null, so one error branch covers both a
        // failed status and a missing body or data.
        val paymentData = response
            .takeIf { it.isSuccessful }
            ?.body()
            ?.data

        if (paymentData != null)
            iotPaymentObserver.value = ApiResult.DataResult(paymentData)
        else
            iotPaymentObserver.value = ErrorResolver.validateResponseCode(response).let { ApiResult.ErrorResult(it) }
    }

    /**
     * Builds a new handler for each launch; the CallType decides which observer gets the error.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler = CallErrorHandler(callType, this)

    private class CallErrorHandler(private val callType: CallType,private val model: IoTActivityViewModel)
        : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        // Every throwable, whatever its type, is reported with the same no-connection key.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (callType) {
                CallType.SEND_QR_DATA ->
                    model.iotCheckInObserver.value =
                        ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
                CallType.SEND_PAYMENT_DATA ->
                    model.iotPaymentObserver.value =
                        ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
        }
    }

    fun sendQrData(scannedData: String) {
        if (AppManager.getApplicationInstance().useMockedResponse) {
            // EV_CHARGING reads its own check-in file; any other transfer type reads the generic
            // IoT one.
            when (AppManager.getApplicationInstance().transferType) {
                AthMovilConstants.SendMoneyType.EV_CHARGING ->
                    R.raw.json_check_in_ev_charging.let { AppManager.getApplicationInstance().resources.openRawResource(it) }.let { JsonAssetReader.getJsonDataFromAsset(it) }
                else ->
                    R.raw.json_check_in_iot.let { AppManager.getApplicationInstance().resources.openRawResource(it) }.let { JsonAssetReader.getJsonDataFromAsset(it) }
            }
                    .let { JsonUtils.fromJson(it, IoTCheckInResponse::class.java) }
                    .let { ApiResult.DataResult(it.data) }
                    .let { iotCheckInObserver.value = it }
            // Returning here skips the network path, so mock mode never posts EmptyResult.
            return
        }

        // The version is set on the shared application instance and stays set for later calls.
        AppManager.getApplicationInstance().apiVersion = "v2"
        viewModelScope.launch(onFailure(CallType.SEND_QR_DATA)) {
            iotCheckInObserver.value = ApiResult.EmptyResult()
            // The request body is a JSON object whose only property is "url", holding the scanned
            // string.
            JsonObject().apply { this.addProperty("url", scannedData) }
                .let { iotRepository.iotCheckIn(it) }
                .let { handleCheckInResponse(it) }
        }
    }

    fun sendPaymentData(paymentData: JsonObject) {
        if (AppManager.getApplicationInstance().useMockedResponse) {
            R.raw.json_iot_payment.let { AppManager.getApplicationInstance().resources.openRawResource(it) }
                .let { JsonAssetReader.getJsonDataFromAsset(it) }
                .let { JsonUtils.fromJson(it, IoTPaymentResponse::class.java) }
                .let { ApiResult.DataResult(it.data) }
                .let { iotPaymentObserver.value = it }
            return
        }
        AppManager.getApplicationInstance().apiVersion = "v2"
        viewModelScope.launch(onFailure(CallType.SEND_PAYMENT_DATA)) {
            iotPaymentObserver.value = ApiResult.EmptyResult()
            // The caller's JSON is sent unchanged; this method neither checks nor adds fields.
            iotRepository.iotPayment(paymentData)
                .let { handlePaymentResponse(it) }
        }
    }

    /**
     * Tells CallErrorHandler which observer should receive a failure.
     */
    enum class CallType {SEND_QR_DATA, SEND_PAYMENT_DATA}
}
