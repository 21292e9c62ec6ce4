/*
 * Runs a sequence of remote calls through the repository: account validation, sending and
 * resending a one-time code, password creation, and a zip-code address lookup. Each action
 * launches a coroutine in viewModelScope, posts an EmptyResult to its LiveData as an in-progress
 * marker, then replaces it with a DataResult or ErrorResult. Thrown exceptions are caught by a
 * CoroutineExceptionHandler chosen by CallType, which posts to the same observer. Successful
 * validation and code responses store their access token in TokenManager.dynamicToken for the
 * calls that follow.
 */
package com.milelor.athmovil.android.viewModels

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ApiResponse
import app.model.TokenManager
import app.remote.PasswordRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.VisaPlusUtils
import com.google.gson.JsonObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.util.Locale
import retrofit2.Response

class EnrollmentPlaidActivityViewModel(private val enrollmentRepository: PasswordRepository) : ViewModel() {

    val getAddressObserver = MutableLiveData<ApiResult<*>>()
    val validateInfoObserver = MutableLiveData<ApiResult<*>>()
    val sendOtpObserver = MutableLiveData<ApiResult<*>>()
    val otpValidatedObserver = MutableLiveData<Boolean?>()
    val sendPasswordObserver = MutableLiveData<ApiResult<*>?>()

    /**
     * Exception handler for the launched coroutines; it holds the view model so it can post errors
     * to that instance's observers.
     */
    private class ErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val callType: CallType?,
        private val model: EnrollmentPlaidActivityViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A null call type means the failure is dropped with no observer update; resendOtp
            // launches this way.
            if (callType == null) return
            // Maps the failure message to an error key and reports it on the observer of the failed call
            val exceptionMessage = exception.message?.lowercase(Locale.ROOT)
            // Matching uses the lowercased message, so "Connection reset by peer" becomes
            // "connection reset by peer" and yields the rate-limit key; a null message or any
            // other text yields the no-connection key.
            val error = when {
                exceptionMessage?.contains("certificate pinning failure") == true -> "network.error.certificate.pinning.failure"
                exceptionMessage?.contains("connection reset") == true -> "network.error.rate.limit"
                else -> "network.error.no.connection"
            }
            when (callType) {
                CallType.GET_ADDRESS -> model.getAddressObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
                CallType.VALIDATE_ACCOUNT -> model.validateInfoObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
                CallType.SEND_OTP -> model.sendOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
                CallType.SEND_PASSWORD -> model.sendPasswordObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
            }
        }
    }

    /**
     * Builds a fresh handler per launch, passing the companion Key so it is registered as the
     * context's exception handler.
     */
    fun onFailure(type: CallType?): CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler, type, this)

    fun handleValidateAccountResponse(response: Response<ApiResponse>) {
        // The call counts as success only if the HTTP status is successful and both body and data
        // are present; otherwise the error is resolved from the response code.
        if (response.isSuccessful && response.body() != null && response.body()!!.data != null) {
            val data = response.body()!!.data!!
            // Overwrites the shared token, setting it to null when the response carries no token.
            TokenManager.dynamicToken = data.token?.accessToken
            validateInfoObserver.value = ApiResult.DataResult(data)
        } else validateInfoObserver.value =
            ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    fun handleSendOtpResponse(response: Response<ApiResponse>) {
        if (response.isSuccessful && response.body() != null && response.body()!!.data != null) {
            val data = response.body()!!.data!!
            TokenManager.dynamicToken = data.token?.accessToken
            sendOtpObserver.value = ApiResult.DataResult(data)
        } else sendOtpObserver.value =
            ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    fun handleSendPasswordResponse(response: Response<ApiResponse>) {
        if (response.isSuccessful && response.body() != null && response.body()!!.data != null) {
            sendPasswordObserver.value = ApiResult.DataResult(response.body()!!.data!!)
        } else sendPasswordObserver.value =
            ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    fun validateInformation(accountData: JsonObject) {
        // Clears any token left from an earlier attempt before the validation request is sent.
        TokenManager.dynamicToken = ""
        viewModelScope.launch(onFailure(CallType.VALIDATE_ACCOUNT)) {
            // Set inside the coroutine, so observers see the in-progress state before the request
            // runs.
            validateInfoObserver.value = ApiResult.EmptyResult<Any?>()
            val response = enrollmentRepository.validateInformation(accountData)
            handleValidateAccountResponse(response)
        }
    }

    fun resendOtp(isEmailOtp: Boolean) {
        // Sets the application-wide API version before the resend; later calls through the same
        // instance see this value too.
        AppManager.getApplicationInstance().apiVersion = "v2"
        viewModelScope.launch(onFailure(null)) {
            // The response is not inspected and no observer is updated, so only a thrown exception
            // ends the call early.
            if (isEmailOtp) enrollmentRepository.resendEmailOtp() else enrollmentRepository.resendPhoneOtp()
        }
    }

    fun sendOtp(otp: JsonObject, isEmail: Boolean) {
        viewModelScope.launch(onFailure(CallType.SEND_OTP)) {
            sendOtpObserver.value = ApiResult.EmptyResult<Any?>()
            // The isEmail flag picks the email or phone endpoint; both responses go through the
            // same handler.
            val response = if (isEmail) enrollmentRepository.sendEmailOtp(otp) else enrollmentRepository.sendPhoneOtp(otp)
            handleSendOtpResponse(response)
        }
    }

    fun sendPassword(password: JsonObject) {
        viewModelScope.launch(onFailure(CallType.SEND_PASSWORD)) {
            sendPasswordObserver.value = ApiResult.EmptyResult<Any?>()
            val response = enrollmentRepository.createPassword(password)
            handleSendPasswordResponse(response)
        }
    }

    fun getAddressFrom(zipcode: String, context: Context) {
        viewModelScope.launch(onFailure(CallType.GET_ADDRESS)) {
            getAddressObserver.value = ApiResult.EmptyResult<Any?>()
            // The geocoder uses the device's default locale, so address text may vary by device
            // language.
            val gcd = Geocoder(context, Locale.getDefault())
            val address = VisaPlusUtils.getAddress(gcd, zipcode)
            getAddressObserver.value = ApiResult.DataResult(address)
        }
    }

    /**
     * Each value selects exactly one observer in ErrorHandler for posting failures.
     */
    enum class CallType {
        GET_ADDRESS, VALIDATE_ACCOUNT, SEND_OTP, SEND_PASSWORD
    }
}
