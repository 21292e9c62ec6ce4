/*
 * Drives the regain-access flow. Each public call launches a coroutine in viewModelScope, posts an
 * EmptyResult to its own LiveData and awaits the repository, then a matching handler posts a
 * DataResult or an ErrorResult built from the response. Thrown exceptions skip the handlers and go
 * through onFailure to CallExceptionHandler, which posts a no-connection error to the same
 * observer. TokenManager.dynamicToken is shared state: validateAccount clears it, setOtpMethod
 * seeds it from the validated account, and the OTP-method and OTP-validation replies replace it,
 * so the calls are meant to run in that order.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.model.RegainAccessResendOtpResponse
import app.model.RegainAccessResponse
import app.model.RegainAccessResponseData
import app.model.TokenManager
import app.remote.RegainAccessRepository
import retrofit2.Response

class RegainAccessActivityMSViewModel(private val regainAccessRepository: RegainAccessRepository) :
    ViewModel() {
    /**
     * Names the five calls so that one exception handler class can pick which observer receives a
     * failure.
     */
    enum class CallType {
        VALIDATE_ACCOUNT,
        OTP_METHOD,
        VALIDATE_OTP,
        RESEND_OTP,
        SEND_NEW_PASSWORD
    }

    /**
     * Each call has its own observer; it holds null until the call first runs, then an
     * EmptyResult, then a DataResult or an ErrorResult.
     */
    val validateAccountObserver = MutableLiveData<ApiResult<*>?>()
    val otpMethodObserver = MutableLiveData<ApiResult<*>?>()
    val validateOtpObserver = MutableLiveData<ApiResult<*>?>()
    val resendOtpObserver = MutableLiveData<ApiResult<*>?>()
    val newPasswordObserver = MutableLiveData<ApiResult<*>?>()

    var changeOtpMethodCounter = 0
    var wasEmailOtpResend = false
    var wasSmsOtpResend = false

    fun validateAccount(accountData: JsonObject) {
        TokenManager.dynamicToken = ""
        viewModelScope.launch(onFailure(CallType.VALIDATE_ACCOUNT)) {
            validateAccountObserver.value = ApiResult.EmptyResult<Any?>()
            handleValidateAccountResponse(regainAccessRepository.validateAccount(accountData))
        }
    }

    fun setOtpMethod(method: JsonObject) {
        // Reads the token from the data last posted by validateAccount, so that call must have
        // succeeded first; if the observer still holds null, the token becomes null.
        TokenManager.dynamicToken = (validateAccountObserver.value?.data as RegainAccessResponseData?)?.token?.accessToken
        viewModelScope.launch(onFailure(CallType.OTP_METHOD)) {
            otpMethodObserver.value = ApiResult.EmptyResult<Any?>()
            handleOtpMethodResponse(regainAccessRepository.setOtpMethod(method))
        }
    }

    fun validateOtp(otpData: JsonObject) {
        viewModelScope.launch(onFailure(CallType.VALIDATE_OTP)) {
            validateOtpObserver.value = ApiResult.EmptyResult<Any?>()
            handleValidateOtpResponse(regainAccessRepository.validateOtp(otpData))
        }
    }

    /**
     * The flag for the chosen channel is set before the request is sent and stays true even if the
     * request fails; nothing in this class clears it.
     */
    fun resendOtp(isEmail: Boolean, otpData: JsonObject) {
        if (isEmail) {
            wasEmailOtpResend = true
        } else {
            wasSmsOtpResend = true
        }
        viewModelScope.launch(onFailure(CallType.RESEND_OTP)) {
            resendOtpObserver.value = ApiResult.EmptyResult<Any?>()
            handleResendOtpResponse(regainAccessRepository.resendOtp(otpData))
        }
    }

    fun sendNewPassword(info: JsonObject) {
        viewModelScope.launch(onFailure(CallType.SEND_NEW_PASSWORD)) {
            newPasswordObserver.value = ApiResult.EmptyResult<Any?>()
            handleNewPasswordResponse(regainAccessRepository.sendNewPassword(info))
        }
    }

    /**
     * Success needs a 2xx status, a body and non-null data; every other case, including a 2xx
     * reply with no data, is posted as an error that ErrorResolver derives from the response.
     */
    fun handleValidateAccountResponse(response: Response<RegainAccessResponse?>) {
        if (response.isSuccessful && response.body() != null && ((response.body()
                ?: return).data != null)
        ) {
            validateAccountObserver.value =
                ApiResult.DataResult((response.body() ?: return).data)
        } else {
            validateAccountObserver.value =
                ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleOtpMethodResponse(response: Response<RegainAccessResponse?>) {
        if (response.isSuccessful && response.body() != null && ((response.body()
                ?: return).data != null)
        ) {
            TokenManager.dynamicToken = (response.body() ?: return).data!!.token?.accessToken
            otpMethodObserver.value = ApiResult.DataResult((response.body() ?: return).data)
        } else {
            otpMethodObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleValidateOtpResponse(response: Response<RegainAccessResponse?>) {
        if (response.isSuccessful && response.body() != null && ((response.body()
                ?: return).data != null)
        ) {
            TokenManager.dynamicToken = (response.body() ?: return).data!!.token?.accessToken
            validateOtpObserver.value = ApiResult.DataResult((response.body() ?: return).data)
        } else {
            validateOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * Unlike the other handlers, success here depends on the body's status text compared without
     * case, so "SUCCESS" passes; the whole body is posted rather than its data.
     */
    fun handleResendOtpResponse(response: Response<RegainAccessResendOtpResponse?>) {
        if (response.isSuccessful && response.body() != null && (response.body()
                ?: return).status.equals("success", ignoreCase = true)
        ) {
            resendOtpObserver.value = ApiResult.DataResult(response.body() ?: return)
        } else {
            resendOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
        }
    }

    fun handleNewPasswordResponse(response: Response<RegainAccessResponse?>) {
        if (response.isSuccessful && response.body() != null && ((response.body()
                ?: return).data != null)
        ) {
            newPasswordObserver.value = ApiResult.DataResult((response.body() ?: return).data)
        } else {
            newPasswordObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * Keeps only the digits and parses them, so "(123) 456-7890" gives 1234567890. Blank input
     * returns 0. Input with no digits, or with too many to fit a Long, throws
     * NumberFormatException, which is reported to AppManager and also yields 0.
     */
    fun getUnformattedNumber(phoneNumber: String): Long {
        var phone: Long = 0
        if (!phoneNumber.isBlank()) {
            try {
                phone =
                    phoneNumber.replace("[^0-9]".toRegex(), "").trim().toLong()
            } catch (e: NumberFormatException) {
                AppManager.submitException(e)
            }
        }
        return phone
    }

    /**
     * Builds a new handler for each launch, tied to this view model and the call type, so an
     * exception reaches the right observer.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler {
        return CallExceptionHandler(CoroutineExceptionHandler.Key, callType, this)
    }
}
