/*
 * Drives an account enrollment flow by sending account data, OTP codes and a password through
 * OtpRepository and publishing each outcome to its own LiveData. Each request method launches in
 * viewModelScope, first posts an EmptyResult, then hands the Retrofit response to a matching
 * handle method that posts a DataResult or an ErrorResult. Exceptions go to an
 * EnrollmentErrorHandler built for the call type. Account validation and OTP success store the
 * returned access token in the shared TokenManager.dynamicToken. When the application's
 * useMockedResponse flag is set, responses are read from raw JSON resources and no request is
 * made.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ApiResponse
import app.model.TokenManager
import app.remote.OtpRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class EnrollmentActivityViewModel(private val enrollmentRepository: OtpRepository) : ViewModel() {

    val validateAccountObserver: MutableLiveData<ApiResult<*>?> = MutableLiveData()
    val sendOtpObserver: MutableLiveData<ApiResult<*>?> = MutableLiveData()

    val emailValidatedObserver: MutableLiveData<Boolean?> = MutableLiveData()
    val emailErrorObserver: MutableLiveData<String?> = MutableLiveData()

    val phoneValidatedObserver: MutableLiveData<Boolean?> = MutableLiveData()
    val phoneErrorObserver: MutableLiveData<String?> = MutableLiveData()

    val sendPasswordObserver: MutableLiveData<ApiResult<*>?> = MutableLiveData()

    enum class CallType {
        VALIDATE_ACCOUNT, SEND_OTP, SEND_PASSWORD
    }

    /**
     * Builds a fresh handler per launch, tagged with the call type and this view model; resendOtp
     * passes null because it has no result LiveData.
     */
    fun onFailure(type: CallType?): CoroutineExceptionHandler = EnrollmentErrorHandler(type, this)

    fun resendOtp(isEmailOtp: Boolean) {
        // The repository result is discarded, so a resend reports nothing except through the
        // null-typed failure handler.
        viewModelScope.launch(onFailure(null)) {
            if (isEmailOtp) enrollmentRepository.resendEmailOtp()
            else enrollmentRepository.resendPhoneOtp()
        }
    }

    fun validateAccount(accountData: JsonObject) {
        //region MOCK_DATA
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val response = AppManager.getApplicationInstance().resources.openRawResource(R.raw.account_validation)
            val data = JsonUtils.fromJson(
                JsonAssetReader.getJsonDataFromAsset(response),
                ApiResponse::class.java
            )
            // The `!!` throws if the mock JSON has no data field, and the exception is not caught
            // here.
            validateAccountObserver.value = ApiResult.DataResult(data.data!!)
            return
        }
        //endregion

        TokenManager.dynamicToken = ""
        // The dynamic token is blanked just before this launch, so it stays empty unless
        // handleValidateAccountResponse stores a new one.
        viewModelScope.launch(onFailure(CallType.VALIDATE_ACCOUNT)) {
            // Posted before the suspending call, so observers see an EmptyResult first and then
            // the data or error result.
            validateAccountObserver.value = ApiResult.EmptyResult<Any?>()
            handleValidateAccountResponse(enrollmentRepository.validateAccount(accountData))
        }
    }

    fun sendPassword(password: JsonObject) {
        //region MOCK_DATA
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val response = AppManager.getApplicationInstance().resources.openRawResource(R.raw.account_validation)
            val data = JsonUtils.fromJson(
                JsonAssetReader.getJsonDataFromAsset(response),
                ApiResponse::class.java
            )
            sendPasswordObserver.value = ApiResult.DataResult(data.data!!)
            return
        }
        //endregion
        viewModelScope.launch(onFailure(CallType.SEND_PASSWORD)) {
            sendPasswordObserver.value = ApiResult.EmptyResult<Any?>()
            handleSendPasswordResponse(enrollmentRepository.sendPassword(password))
        }
    }

    fun sendOtp(isEmailOtp: Boolean, otp: JsonObject) {
        //region MOCK_DATA
        if (AppManager.getApplicationInstance().useMockedResponse) {
            // In mock mode the email path always succeeds and the phone path always posts an error
            // parsed from the error resource.
            if (isEmailOtp) {
                val response = AppManager.getApplicationInstance().resources.openRawResource(R.raw.account_validation)
                val data = JsonUtils.fromJson(
                    JsonAssetReader.getJsonDataFromAsset(response),
                    ApiResponse::class.java
                )
                sendOtpObserver.value = ApiResult.DataResult(data.data!!)
            } else {
                val response = AppManager.getApplicationInstance().resources.openRawResource(R.raw.account_validation_error)
                val error = JsonAssetReader.getJsonDataFromAsset(response)
                sendOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
            }
            return
        }
        //endregion
        if (AthMovilUtils.getPrefsBoolean("enable_signup_zip_code", false)) {
            // Only the phone OTP path changes the shared apiVersion, and only when the signup zip
            // code preference is true; nothing here sets it back.
            if (!isEmailOtp) AppManager.getApplicationInstance().apiVersion = "v2"
        }
        viewModelScope.launch(onFailure(CallType.SEND_OTP)) {
            sendOtpObserver.value = ApiResult.EmptyResult<Any?>()
            if (isEmailOtp) handleSendOtpResponse(enrollmentRepository.sendEmailOtp(otp))
            else handleSendOtpResponse(enrollmentRepository.sendPhoneOtp(otp))
        }
    }

    /**
     * Success needs all three of a 2xx status, a body and a non-null data field; a 200 with empty
     * data falls through to ErrorResolver.
     */
    fun handleValidateAccountResponse(response: Response<ApiResponse>) {
        if (response.isSuccessful && response.body() != null && response.body()?.data != null) {
            // If the response carries no token, null is passed as the dynamic token.
            TokenManager.dynamicToken = response.body()?.data?.token?.accessToken
            validateAccountObserver.value = ApiResult.DataResult(response.body()?.data!!)
            return
        }

        validateAccountObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Works like handleValidateAccountResponse, replacing the dynamic token with the one returned
     * by the OTP call.
     */
    fun handleSendOtpResponse(response: Response<ApiResponse>) {
        if (response.isSuccessful && response.body() != null && response.body()?.data != null) {
            TokenManager.dynamicToken = response.body()?.data?.token?.accessToken
            sendOtpObserver.value = ApiResult.DataResult(response.body()?.data!!)
            return
        }
        sendOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Unlike the other two handlers, this one leaves TokenManager.dynamicToken as it is.
     */
    fun handleSendPasswordResponse(response: Response<ApiResponse>) {
        if (response.isSuccessful && response.body() != null && response.body()?.data != null) {
            sendPasswordObserver.value = ApiResult.DataResult(response.body()?.data!!)
            return
        }
        sendPasswordObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }
}
