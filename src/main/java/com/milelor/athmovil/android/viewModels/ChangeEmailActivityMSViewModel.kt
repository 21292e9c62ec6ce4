/*
 * Drives a change-email flow in which each public request method builds a JSON body, calls the
 * repository inside viewModelScope, and routes the outcome into one of five LiveData observers for
 * the screen to watch. A successful response with non-null data becomes a DataResult, and any
 * other response becomes an ErrorResult built from that response. An uncaught exception in the
 * coroutine is turned by an ErrorHandler into a connection-failure ErrorResult on the observer
 * matching the CallType. Each request method is paired with exactly one handler, one CallType and
 * one observer, so adding a request means adding all four.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ChangeEmailResend2FAResponseMS
import app.model.ChangeEmailResponseMS
import app.model.ChangeEmailResponseMSData
import app.remote.EmailVerificationRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The repository comes in through the constructor, so whatever creates this ViewModel must supply
 * an EmailVerificationRepository; no request is issued until a public method is called.
 */
class ChangeEmailActivityMSViewModel(
    private val changeEmailRepository: EmailVerificationRepository
) : ViewModel() {

    /*Variables used filter the types of request and observers to used*/
    enum class CallType {
        /**
         * Each constant decides which observer ErrorHandler writes to when the matching request
         * throws, and the five constants line up one-to-one with the five request methods below.
         */
        MODIFY_EMAIL,
        VALIDATION_CODE,
        RESEND_CODE,
        TWO_FACTOR_VALIDATION_CODE,
        TWO_FACTOR_RESEND_CODE
    }

    /*
    Variables containing the values of the ApiResults of Response Observer of Observables
    at the viewModel
    */
    val modifyEmailObserver = MutableLiveData<ApiResult<ChangeEmailResponseMSData>>()
    val validationCodeObserver = MutableLiveData<ApiResult<ChangeEmailResponseMSData>>()
    val resendValidationCodeObserver = MutableLiveData<ApiResult<ChangeEmailResponseMSData>>()
    /**
     * The two two-factor observers carry the String found in the data field of
     * ChangeEmailResend2FAResponseMS, rather than ChangeEmailResponseMSData.
     */
    val validationCodeTwoFactorObserver = MutableLiveData<ApiResult<String>>()
    val resendValidationCodeTwoFactorObserver = MutableLiveData<ApiResult<String>>()

    /*
    Methods to handle the Responses and assign the data or the error to the matching observer
    */
    fun handleModifyEmailResponse(response: Response<ChangeEmailResponseMS>) {
        // Success alone is not enough: a 2xx response whose body or data is null falls through to
        // the error branch, so a 200 with data null posts an ErrorResult, not a DataResult.
        if (response.isSuccessful) {
            response.body()?.data?.let {
                modifyEmailObserver.value = ApiResult.DataResult(it)
                // Returning here keeps the error assignment below from overwriting the data just
                // posted.
                return
            }
        }
        // Reached for non-2xx codes and for 2xx responses missing data; ErrorResolver derives the
        // error from the response itself.
        modifyEmailObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun handleValidationCodeResponse(response: Response<ChangeEmailResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                validationCodeObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        validationCodeObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun handleResendValidationCodeResponse(response: Response<ChangeEmailResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                resendValidationCodeObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        resendValidationCodeObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Same routing as the three handlers above, but for the two-factor response type, whose data
     * is posted as a String.
     */
    fun handleValidationCodeTwoFactorResponse(response: Response<ChangeEmailResend2FAResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                validationCodeTwoFactorObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        validationCodeTwoFactorObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun handleResendValidationCodeTwoFactorResponse(response: Response<ChangeEmailResend2FAResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                resendValidationCodeTwoFactorObserver.value = ApiResult.DataResult(it)
                return
            }
        }
        resendValidationCodeTwoFactorObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /* Functions that consume services from the change email repository using a coroutine
    and the filter in callType
    */

    fun modifyEmail(newEmail: String) {
        // onFailure attaches a handler for this CallType, so an exception from the repository
        // call, or from anything else in this block, is reported on modifyEmailObserver;
        // cancellation when the ViewModel is cleared is not passed to that handler.
        viewModelScope.launch(onFailure(CallType.MODIFY_EMAIL)){
            val modifyEmailRequest = JsonObject()
            modifyEmailRequest.addProperty("email", newEmail)
            // The repository call suspends, and the handler runs when it returns, so
            // LiveData.value is set from viewModelScope's main-thread dispatcher, which that
            // setter requires.
            handleModifyEmailResponse(changeEmailRepository.modifyEmail(modifyEmailRequest))
        }
    }

    fun sendValidationCode(newEmail: String, code: String) {
        viewModelScope.launch(onFailure(CallType.VALIDATION_CODE)){
            val sendValidationCodeRequest = JsonObject()
            sendValidationCodeRequest.addProperty("email", newEmail)
            sendValidationCodeRequest.addProperty("validationCode", code)
            // Validation requests send the email, the entered code and device info from
            // DeviceInfoCollector, while the resend requests send only the email.
            sendValidationCodeRequest.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            handleValidationCodeResponse(changeEmailRepository.sendValidationCode(sendValidationCodeRequest))
        }
    }

    fun resendValidationCode(newEmail: String) {
        viewModelScope.launch(onFailure(CallType.RESEND_CODE)){
            val resendValidationCode = JsonObject()
            resendValidationCode.addProperty("email", newEmail)
            handleResendValidationCodeResponse(changeEmailRepository.resendValidationCode(resendValidationCode))
        }
    }

    fun sendTwoFactorValidationCode(newEmail: String, code: String) {
        viewModelScope.launch(onFailure(CallType.TWO_FACTOR_VALIDATION_CODE)){
            val sendValidationCode = JsonObject()
            sendValidationCode.addProperty("email", newEmail)
            sendValidationCode.addProperty("validationCode", code)
            sendValidationCode.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            // Same body as in sendValidationCode, sent through the repository's two-factor call
            // and answered on validationCodeTwoFactorObserver.
            handleValidationCodeTwoFactorResponse(changeEmailRepository.sendTwoFactorValidationCode(sendValidationCode))
        }
    }

    fun resendTwoFactorValidationCode(newEmail: String) {
        viewModelScope.launch(onFailure(CallType.TWO_FACTOR_RESEND_CODE)){
            val resendValidationCode = JsonObject()
            resendValidationCode.addProperty("email", newEmail)
            handleResendValidationCodeTwoFactorResponse(changeEmailRepository.resendTwoFactorValidationCode(resendValidationCode))
        }
    }

    /*
    Function that notify to the activity that the connection not succeed and type of notification to set and error
    to show
    */
    fun onFailure(callType: CallType): CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler, callType, this)

}
