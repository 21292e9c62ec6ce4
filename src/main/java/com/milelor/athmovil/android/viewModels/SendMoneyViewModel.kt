/*
 * Runs three send-money backend calls and a client name lookup, and publishes each outcome on its
 * own LiveData for the screen to observe. Each request method first checks the app's mock flag. If
 * the flag is set, it reads a bundled raw JSON resource and publishes that data at once. Otherwise
 * it launches on viewModelScope, sets EmptyResult as a loading marker, awaits the repository and
 * passes the Response to a matching handle method. Exceptions thrown inside those coroutines go to
 * a CallErrorHandler built by onFailure, which writes a network error to the same LiveData.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.FrequentPhonesResponse
import app.model.FrequentPhonesResponseData
import app.model.SendMoneyResponse2
import app.model.SendMoneyResponseData
import app.remote.SendMoneyRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse
import com.milelor.athmovil.android.utils.AesCipher
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class SendMoneyViewModel(
    private val sendMoneyRepository: SendMoneyRepository
) : ViewModel() {

    /**
     * Each ApiResult field goes from EmptyResult to DataResult or ErrorResult within one call and
     * is not reset afterwards, so observers keep seeing the last outcome.
     */
    val frequentPhonesResponse = MutableLiveData<ApiResult<FrequentPhonesResponseData>>()
    val sendMoneyResponse = MutableLiveData<ApiResult<SendMoneyResponseData>>()
    val qrResponseData = MutableLiveData<ApiResult<PhoneLookupResponse.PhoneLookupData>>()
    /**
     * Null here means either no name in the response or a failed call, so observers cannot tell
     * the two apart.
     */
    val clientNameResponse = MutableLiveData<String?>()

    fun getFrequentPhones() {
        // Serve the bundled mock response instead of calling the backend
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val jsonFile = AppManager.getApplicationInstance().resources.openRawResource(R.raw.bizum_frequents_response)
            val jsonString = JsonAssetReader.getJsonDataFromAsset(jsonFile)
            val responseMocked = JsonUtils.fromJson(jsonString, FrequentPhonesResponse::class.java)
            // The mock path sets value directly, so the method must be called on the main thread,
            // and it emits no EmptyResult before the data.
            frequentPhonesResponse.value = ApiResult.DataResult(responseMocked.data)
            return
        }
        // Attaching the handler to the launched coroutine turns a thrown network exception into an
        // ErrorResult on frequentPhonesResponse.
        val exceptionHandler = onFailure(CallType.GET_FREQUENTS)
        viewModelScope.launch(exceptionHandler) {
            frequentPhonesResponse.value = ApiResult.EmptyResult()
            val response = sendMoneyRepository.getFrequentPhones()
            handleFrequentPhonesResponse(response)
        }
    }

    fun getRegisteredClientName(phoneNumber: String) {
        val exceptionHandler = onFailure(CallType.CLIENT_NAME)
        viewModelScope.launch(exceptionHandler) {
            val response = sendMoneyRepository.getClientName(phoneNumber)
            // postValue may be called from any thread. Retrofit gives a null body for unsuccessful
            // responses, so those post null as well.
            clientNameResponse.postValue(response.body()?.data)
        }
    }

    /**
     * Publishes DataResult only when the call succeeded and the body carries non-null data. A
     * successful response with a missing body or null data falls through to the same error path as
     * an HTTP failure, with the error resolved from the response by ErrorResolver.
     */
    fun handleFrequentPhonesResponse(response: Response<FrequentPhonesResponse>) {
        if (response.isSuccessful && response.body() != null) {
            val frequentData = response.body()?.data
            if (frequentData != null) {
                frequentPhonesResponse.value = ApiResult.DataResult(frequentData)
                return
            }
        }
        frequentPhonesResponse.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * type picks the endpoint. TO_USER_QR goes to the QR send route, and any other value,
     * including null, goes to the plain send route. amount, message, card and phone go into the
     * JSON body unchanged.
     */
    fun sendMoney(type: AthMovilConstants.SendMoneySubType?, amount: Double, message: String, card: String, phone: String) {
        // Serve the bundled mock response instead of calling the backend
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val jsonFile = AppManager.getApplicationInstance().resources.openRawResource(R.raw.bizum_send_money_response)
            val jsonString = JsonAssetReader.getJsonDataFromAsset(jsonFile)
            val responseMocked = JsonUtils.fromJson(jsonString, SendMoneyResponse2::class.java)
            sendMoneyResponse.value = ApiResult.DataResult(responseMocked.data)
            return
        }
        val exceptionHandler = onFailure(CallType.SEND_MONEY)
        viewModelScope.launch(exceptionHandler) {
            sendMoneyResponse.value = ApiResult.EmptyResult()
            val jsonObject = JsonObject().apply {
                addProperty("amount", amount)
                addProperty("message", message)
                addProperty("cardAccountIdFrom", card)
                addProperty("phoneNumber", phone)
                // Device info is collected when the coroutine runs and is added to every send
                // request.
                addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            }
            val response = when (type) {
                AthMovilConstants.SendMoneySubType.TO_USER_QR -> sendMoneyRepository.sendMoneyFromQr(jsonObject)
                else -> sendMoneyRepository.sendMoney(jsonObject)
            }
            handleSendMoneyResponse(response)
        }
    }

    /**
     * Uses the same success rule as the frequents handler, so a successful response with null data
     * is reported as an error.
     */
    fun handleSendMoneyResponse(response: Response<SendMoneyResponse2>) {
        if (response.isSuccessful && response.body() != null) {
            val getMoneyData = response.body()?.data
            if (getMoneyData != null) {
                sendMoneyResponse.value = ApiResult.DataResult(getMoneyData)
                return
            }
        }
        sendMoneyResponse.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun validateQrData(qrData: String) {
        // Serve the bundled mock response instead of calling the backend
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val jsonFile = AppManager.getApplicationInstance().resources.openRawResource(R.raw.bizum_validate_qr_response)
            val jsonString = JsonAssetReader.getJsonDataFromAsset(jsonFile)
            val qrDataMocked = JsonUtils.fromJson(jsonString, PhoneLookupResponse::class.java)
            qrResponseData.value = ApiResult.DataResult(qrDataMocked.dataContent)
            return
        }
        val exceptionHandler = onFailure(CallType.VALIDATE_QR)
        viewModelScope.launch(exceptionHandler) {
            qrResponseData.value = ApiResult.EmptyResult()
            val jsonObject = JsonObject().apply {
                // The raw QR text is encrypted with AesCipher, and only the encrypted form is sent
                // under qrCode.
                addProperty("qrCode", AesCipher.encrypt(qrData))
            }
            val response = sendMoneyRepository.validateQrData(jsonObject)
            handleValidateQrDataResponse(response)
        }
    }

    /**
     * Reads dataContent rather than data, the same field the mock path in validateQrData reads.
     */
    fun handleValidateQrDataResponse(response: Response<PhoneLookupResponse>) {
        if (response.isSuccessful && response.body() != null) {
            val getMoneyData = response.body()?.dataContent
            if (getMoneyData != null) {
                qrResponseData.value = ApiResult.DataResult(getMoneyData)
                return
            }
        }
        qrResponseData.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Builds a new handler for each request, tied to this view model and the given call type so
     * that failures land on the matching LiveData.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler = CallErrorHandler(callType, this)

    @Instrumented
    enum class CallType {
        GET_FREQUENTS,
        CLIENT_NAME,
        SEND_MONEY,
        VALIDATE_QR
    }
}
