/*
 * Drives the pay-a-business screen. Each remote call runs in viewModelScope and first posts an
 * EmptyResult to its LiveData. It then hands the Retrofit response to a matching handler, which
 * posts a DataResult or an ErrorResult. An exception escaping a coroutine goes to a
 * PayBusinessErrorHandler built for that call's CallType, which writes to the same LiveData. Tips
 * instead hold plain nullable data, where null means failure, and in mocked mode they come from a
 * bundled resource.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.BusinessTipsData
import app.model.BusinessTipsResponse
import app.model.FrequentsPathListData
import app.model.FrequentsPathListResponse
import app.model.PathListResponseMS
import app.model.PaymentResponseMS
import app.model.PaymentResponseData
import app.remote.BusinessPaymentRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.math.roundToLong

class PayBusinessActivityViewModel(private val payBusinessRepository: BusinessPaymentRepository) : ViewModel() {

    val frequentPaths = MutableLiveData<ApiResult<FrequentsPathListData?>>()
    val searchedPaths = MutableLiveData<ApiResult<List<PathItem>?>>()
    val businessTipsData = MutableLiveData<BusinessTipsData?>()
    val paymentResponseData = MutableLiveData<ApiResult<PaymentResponseData?>>()

    /**
     * Selects which LiveData the PayBusinessErrorHandler writes to when a coroutine fails.
     */
    enum class CallType {
        GET_FREQUENTS, GET_SEARCHED, GET_TIPS, SEND_PAYMENT
    }

    fun getSearchedPaths(path: String) {
        viewModelScope.launch(onFailure(CallType.GET_SEARCHED)) {
            searchedPaths.postValue(ApiResult.EmptyResult())
            val body = JsonObject()
            body.addProperty("path", path)
            handleSearchedPathsResponse(payBusinessRepository.getFilteredPaths(body))
        }
    }

    /**
     * Rounds before dividing by 100, so the result is cut to cents; for example, 15.0 and 23.47
     * multiply to 352.05, round to 352 and return 3.52. A NaN product makes roundToLong throw.
     */
    fun calculateTipAmount(tipPercentage: Double, totalPrice: Double): Double {
        return tipPercentage.times(totalPrice).roundToLong().toDouble().div(100)
    }

    /**
     * Left-pads to four characters with zeros behind a '#': "7" becomes "#0007", "123" becomes
     * "#0123" and "12345" becomes "#12345". Length counts characters, not digits, and null or
     * blank input returns null.
     */
    fun formatDailyRef(dailyRef: String?): String? =
            if (!dailyRef.isNullOrBlank()) {
                when (dailyRef.length) {
                    1 -> "#000$dailyRef"
                    2 -> "#00$dailyRef"
                    3 -> "#0$dailyRef"
                    else -> "#$dailyRef"
                }
            } else null

    fun getBusinessTipInfo(selectedPath: String) {
        if (AppManager.getApplicationInstance().useMockedResponse) {
            // Mocked mode reads the tips from a bundled raw resource
            val jsonData = JsonAssetReader.getJsonDataFromAsset(AppManager.getApplicationInstance().resources.openRawResource(R.raw.tips_info))
            val tipsInfo = JsonUtils.fromJson(jsonData, BusinessTipsResponse::class.java)
            // Set synchronously with setValue, unlike the network branch, so active observers see
            // the tips before getBusinessTipInfo returns.
            businessTipsData.value = tipsInfo.data
        } else {
            val body = JsonObject()
            body.addProperty("targetPath", selectedPath)
            viewModelScope.launch(onFailure(CallType.GET_TIPS)) {
                onBusinessTipInfoResponse(payBusinessRepository.getBusinessTips(body))
            }
        }
    }

    fun getFrequnetPaths() {
        viewModelScope.launch(onFailure(CallType.GET_FREQUENTS)) {
            frequentPaths.postValue(ApiResult.EmptyResult())
            val frequentPathsResponse = payBusinessRepository.getFrequentPaths()
            handleFrequentPathsResponse(frequentPathsResponse)
        }
    }

    /**
     * Only a successful response with non-null data counts as data. A successful response whose
     * body or data is null falls through to the same ErrorResult as an HTTP failure; the search
     * and payment handlers follow the same rule.
     */
    fun handleFrequentPathsResponse(frequentPathsResponse: Response<FrequentsPathListResponse>) {
        if (frequentPathsResponse.isSuccessful) {
            frequentPathsResponse.body()?.data?.let {
                frequentPaths.postValue(ApiResult.DataResult(it))
                return
            }
        }
        frequentPaths.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(frequentPathsResponse)))
    }

    fun handleSearchedPathsResponse(paths: Response<PathListResponseMS>) {
        if (paths.isSuccessful) {
            paths.body()?.data?.let {
                searchedPaths.postValue(ApiResult.DataResult(it))
                return
            }
        }
        searchedPaths.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(paths)))
    }

    /**
     * Any failure, including a successful response with no data, is signalled only by setting
     * businessTipsData to null.
     */
    fun onBusinessTipInfoResponse(infoResponse: Response<BusinessTipsResponse>) {
        if (infoResponse.isSuccessful) {
            infoResponse.body()?.data?.let {
                businessTipsData.value = it
                return
            }
        }
        businessTipsData.value = null
    }

    /**
     * Builds a new handler for each launch. The CoroutineExceptionHandler companion is passed as
     * the context key, so the coroutine treats the handler as its exception handler.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler = PayBusinessErrorHandler(CoroutineExceptionHandler, callType, this)

    fun onPaymentResponse(paymentResponse: Response<PaymentResponseMS>) {
        if (paymentResponse.isSuccessful) {
            paymentResponse.body()?.data?.let {
                paymentResponseData.postValue(ApiResult.DataResult(it))
                return
            }
        }
        paymentResponseData.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(paymentResponse)))
    }

    fun sendPaymentMS(body: JsonObject) {
        // Mutates the caller's JsonObject before sending, so QR-originated business payments carry
        // the PAYMENT_QR subtype.
        if (AppManager.getApplicationInstance().transferSubType == AthMovilConstants.SendMoneySubType.TO_BUSINESS_QR) {
            body.addProperty("transactionSubType", "PAYMENT_QR")
        }
        viewModelScope.launch(onFailure(CallType.SEND_PAYMENT)) {
            // EmptyResult is posted before the request as a loading marker, then replaced by the
            // outcome of the response.
            paymentResponseData.postValue(ApiResult.EmptyResult())
            onPaymentResponse(payBusinessRepository.sendBusinessPayment(body))
        }
    }
}
