/*
 * Runs the Visa Plus screens' remote operations and publishes each outcome on its own
 * MutableLiveData, which the UI observes as shared state. Each entry point first checks the
 * application-wide useMockedResponse flag. When it is set, canned results are posted, usually
 * after a delay on the main looper, and the request body is ignored. Otherwise the entry point
 * launches a coroutine in viewModelScope with the handler from onFailure, awaits a
 * VisaPlusRepository call and passes the Retrofit Response to a matching handle method. That
 * method writes either a DataResult or an ErrorResult built by ErrorResolver.validateResponseCode.
 * If the call throws, VisaPlusCallFailureHandler writes the ErrorResult instead.
 */
package com.milelor.athmovil.android.viewModels

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ConfirmationInfoResponse
import app.model.FrequentsPaynameResponse
import app.model.SendMoneyData
import app.model.SendMoneyResponse
import app.model.TermsResponse
import app.model.VisaPlusConfirmData
import app.model.VisaPlusConfirmResponse
import app.model.VisaPlusConsumer
import app.model.VisaPlusPayname
import app.model.VisaPlusPaynameSearchData
import app.model.VisaPlusPaynameSearchPagination
import app.model.VisaPlusPaynameSearchResponse
import app.remote.VisaPlusRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.VisaPlusUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.Locale

class VisaPlusViewModel(private val visaPlusRepository: VisaPlusRepository) : ViewModel() {

    /**
     * Selects which observer VisaPlusCallFailureHandler writes to. Each entry point passes its own value.
     */
    enum class CallType {
        GET_ADDRESS,
        POST_ONFIRMATION_INFO,
        TERMS_ACCEPTED,
        FREQUENTS_PAYNAME,
        PAYNAME_SEARCH,
        CONFIRM_PAYNAME,
        SEND_MONEY
    }

    /**
     * This is typed Any because the mocked path stores the Boolean true, while the real path
     * stores data.confirmedInfo.
     */
    val postConfirmationInfoObserver = MutableLiveData<ApiResult<Any>>()

    /**
     * observer GET address
     *
     */
    val getAddressObserver = MutableLiveData<ApiResult<Address?>>()

    /**
     * A successful outcome is always DataResult(true). Any refusal or failure becomes an
     * ErrorResult, never DataResult(false).
     */
    val acceptTermsObserver = MutableLiveData<ApiResult<Boolean>>()
    /**
     * Each observer holds only the latest outcome, so a second call overwrites whatever the first
     * one published.
     */
    val frequentsPaynameObserver = MutableLiveData<ApiResult<List<VisaPlusPayname>>>()
    val paynameSearchObserver = MutableLiveData<ApiResult<VisaPlusPaynameSearchData>>()
    val confrimPaynameObserver = MutableLiveData<ApiResult<VisaPlusConfirmData>>()
    val sendMoneyObserver = MutableLiveData<ApiResult<SendMoneyData>>()

    fun acceptTerms(body: JsonObject) {
        // In mock mode, observers see EmptyResult at once and DataResult(true) 1000 ms later.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            acceptTermsObserver.value = ApiResult.EmptyResult()
            Handler(Looper.getMainLooper()).postDelayed({
                acceptTermsObserver.value = ApiResult.DataResult(true)
            }, 1000)
            return
        }
        // The handler from onFailure catches anything thrown inside the block, including
        // exceptions from the repository call, and routes it to acceptTermsObserver.
        viewModelScope.launch(
            onFailure(CallType.TERMS_ACCEPTED)
        ) {
            // EmptyResult is set before awaiting the request, so observers see it ahead of the
            // final result.
            acceptTermsObserver.value = ApiResult.EmptyResult()
            val termsResponse: Response<TermsResponse> =
                visaPlusRepository.postAcceptVisaTerms(body)
            handleAcceptTermsResponse(termsResponse)
        }
    }

    /**
     * [confirmPayname]
     *
     * @param body
     */
    fun confirmPayname(body: JsonObject) {
        // In mock mode the answer is always a MATCH for the same consumer, published 1500 ms after
        // EmptyResult.
        if (AppManager.getApplicationInstance().useMockedResponse){
            confrimPaynameObserver.value = ApiResult.EmptyResult()
            Handler(Looper.getMainLooper()).postDelayed({
                confrimPaynameObserver.value = ApiResult.DataResult(VisaPlusConfirmData("MATCH", VisaPlusConsumer("Pedro", "Ramos")))
            }, 1500)
            return
        }
        viewModelScope.launch(
            onFailure(CallType.CONFIRM_PAYNAME)
        ) {
            confrimPaynameObserver.value = ApiResult.EmptyResult()
            val llRequest: Response<VisaPlusConfirmResponse> = visaPlusRepository.confrimPayname(body)
            handleConfirmPaynameResponse(llRequest)
        }
    }

    /**
     * [getAddreesFrom]
     *
     * @param zipcode
     * @param context instancia
     */
    fun getAddreesFrom(zipcode: String, context: Context) {
        // This has no mock branch and sets no EmptyResult first. If VisaPlusUtils.getAddress
        // throws, the failure handler reports it with the same error as the network calls.
        viewModelScope.launch(
            onFailure(CallType.GET_ADDRESS)
        ) {
            val geocoder = Geocoder(context, Locale.getDefault())
            // A null address is still wrapped in a DataResult, not an ErrorResult, because the
            // observer's type allows null.
            getAddressObserver.value =
                ApiResult.DataResult(VisaPlusUtils.getAddress(geocoder, zipcode))
        }
    }

    /**
     * [getFrequentsPayname]
     *
     */
    fun getFrequentsPayname() {
        // In mock mode both values are set synchronously, with no delay. The list is empty while
        // isFirstTimeMock is true; otherwise it holds one payname.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            frequentsPaynameObserver.value = ApiResult.EmptyResult()
            val list = if (!AppManager.getApplicationInstance().isFirstTimeMock) listOf(VisaPlusPayname("+pedro.ramos.paypal", "Pedro", "Ramos", true)) else listOf()
            frequentsPaynameObserver.value = ApiResult.DataResult(list)
            return
        }
        viewModelScope.launch(
            onFailure(CallType.FREQUENTS_PAYNAME)
        ) {
            frequentsPaynameObserver.value = ApiResult.EmptyResult()
            val frequentsPaynameResponse: Response<FrequentsPaynameResponse> =
                visaPlusRepository.frequentsPayname()
            handleFrequentsPaynameResponse(frequentsPaynameResponse)
        }
    }

    fun handleAcceptTermsResponse(response: Response<TermsResponse>) {
        // Success needs all three conditions: HTTP success, a status equal to "success" ignoring
        // case, and data exactly true. For example, a 200 response with status "SUCCESS" and data
        // false yields an ErrorResult. A null body also fails, because the nullable equals returns
        // false.
        if (response.isSuccessful && response.body()?.status.equals("success", true) && response.body()?.data == true) {
            acceptTermsObserver.value = ApiResult.DataResult(true)
        } else {
            acceptTermsObserver.value =
                ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * [handleConfirmPaynameResponse]
     *
     * @param response
     */
    fun handleConfirmPaynameResponse(response: Response<VisaPlusConfirmResponse>) {
        // A 2xx response whose body or data is null falls through to the ErrorResult, built from
        // that 2xx response.
        if (response.isSuccessful && response.body() != null) {
            response.body()?.data?.let {
                confrimPaynameObserver.value = ApiResult.DataResult(it)
                // Returning here skips the error assignment below.
                return
            }
        }
        confrimPaynameObserver.value =
            ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Unlike the other handlers, this one publishes data.confirmedInfo rather than the whole data
     * object.
     */
    fun handleConfirmationResponse(response: Response<ConfirmationInfoResponse>) {
        if (response.isSuccessful) {
            response.body()?.data?.let { data ->
                postConfirmationInfoObserver.value =
                    ApiResult.DataResult(data.confirmedInfo)
                return
            }
        }
        postConfirmationInfoObserver.value =
            ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * This follows the same rule as handleConfirmPaynameResponse: success needs a 2xx status with
     * non-null data.
     */
    fun handleFrequentsPaynameResponse(response: Response<FrequentsPaynameResponse>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.data?.let {
                frequentsPaynameObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        frequentsPaynameObserver.value =
            ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * handle Payname Search
     *
     * @param response
     */
    fun handlePaynameSearchResponse(response: Response<VisaPlusPaynameSearchResponse>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.data?.let {
                paynameSearchObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        paynameSearchObserver.value =
            ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * handle Send Money response
     *
     * @param response
     */
    fun handleSendMoneyResponse(response: Response<SendMoneyResponse>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.data?.let {
                sendMoneyObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        sendMoneyObserver.value =
            ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Each call creates a new handler bound to this ViewModel. Passing
     * CoroutineExceptionHandler.Key is what lets launch use it as the coroutine's exception
     * handler.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler =
        VisaPlusCallFailureHandler(
            CoroutineExceptionHandler.Key,
            callType,
            this
        )

    /**
     * [paynameSearch] service
     *
     * @param body
     */
    fun paynameSearch(body: JsonObject) {
        // In mock mode the result is one payname on a single page, posted after 1500 ms with no
        // EmptyResult first.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val mockedPaynameSearch = VisaPlusPaynameSearchData(
                 VisaPlusPaynameSearchPagination(0, 0, 1),
                listOf(VisaPlusPayname("+pedro.ramos.paypal", "Pedro", "Ramos", false))
            )
            Handler(Looper.getMainLooper()).postDelayed({
                paynameSearchObserver.value = ApiResult.DataResult(mockedPaynameSearch)
            }, 1500)
            return
        }
        // Neither path sets EmptyResult before searching, so observers see nothing until the
        // result or error arrives.
        viewModelScope.launch(
            onFailure(CallType.PAYNAME_SEARCH)
        ) {
            val searchResponse: Response<VisaPlusPaynameSearchResponse> =
                visaPlusRepository.paynameSearch(body)
            handlePaynameSearchResponse(searchResponse)
        }
    }

    fun postConfirmationInfo(info: JsonObject) {
        // Neither path sets an EmptyResult. The mocked path posts true after 2000 ms.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            Handler(Looper.getMainLooper()).postDelayed({
                postConfirmationInfoObserver.value = ApiResult.DataResult(true)
            }, 2000)
            return
        }
        viewModelScope.launch(
            onFailure(CallType.POST_ONFIRMATION_INFO)
        ) {
            val pinOrvbvResponse: Response<ConfirmationInfoResponse> =
                visaPlusRepository.postConfirmationInfo(info)
            handleConfirmationResponse(pinOrvbvResponse)
        }
    }

    fun sendMoney(body: JsonObject) {
        // In mock mode, observers see EmptyResult, then a default SendMoneyData after 1500 ms.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            sendMoneyObserver.value = ApiResult.EmptyResult()
            Handler(Looper.getMainLooper()).postDelayed({
                sendMoneyObserver.value = ApiResult.DataResult(SendMoneyData())
            }, 1500)
            return
        }
        viewModelScope.launch(
            onFailure(CallType.SEND_MONEY)
        ) {
            // EmptyResult is published before the request is awaited.
            sendMoneyObserver.value = ApiResult.EmptyResult()
            val sendMoneyResponse: Response<SendMoneyResponse> =
                visaPlusRepository.sendMoney(body)
            handleSendMoneyResponse(sendMoneyResponse)
        }
    }
}
