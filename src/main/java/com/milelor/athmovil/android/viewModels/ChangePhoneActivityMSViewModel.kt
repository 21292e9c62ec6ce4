/*
 * Runs the phone-number change flow. Each public call builds a JSON body, calls the repository
 * inside viewModelScope and passes the Retrofit response to a matching handler, which posts to one
 * of four LiveData fields. Each launch gets an exception handler keyed by CallType, so an
 * exception thrown in the coroutine ends up on the same LiveData as a normal result. When the
 * application's useMockedResponse flag is set, modifyPhone and sendValidationCode post results
 * read from raw resources and skip the repository; the two resend calls always use the repository.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.model.ChangePhoneResend2FAResponseMS
import app.model.ChangePhoneResponseMS
import app.model.ChangePhoneResponseMSData
import app.remote.PhoneVerificationRepository
import retrofit2.Response

class ChangePhoneActivityMSViewModel(private val changePhoneRepository: PhoneVerificationRepository) :
    ViewModel() {
    /**
     * Receives the result of modifyPhone, either from the network or from the mocked resource, and
     * receives the no-connection error from ChangePhoneExceptionHandler.
     */
    val modifyPhoneObserver = MutableLiveData<ApiResult<ChangePhoneResponseMSData>>()
    val validationCodeObserver = MutableLiveData<ApiResult<ChangePhoneResponseMSData>>()
    /**
     * Only resendValidationCode posts a result here, and it has no mocked path.
     */
    val resendValidationCodeObserver = MutableLiveData<ApiResult<ChangePhoneResponseMSData>>()
    /**
     * Holds a Boolean rather than the response data, because handleResend2FAValidationCodeResponse
     * reduces the body's data string to a true or false value.
     */
    val resend2FAValidationCodeObserver = MutableLiveData<ApiResult<Boolean>>()

    fun modifyPhone(phoneNumber: String) {
        // Serve a canned response from raw resources when mocking is enabled
        if (AppManager.applicationInstance.useMockedResponse) {
            val mockedResponse = JsonUtils.fromJson(
                JsonAssetReader.getJsonDataFromAsset(
                    AppManager.applicationInstance.resources.openRawResource(
                        R.raw.change_phone_success
                    )
                ), ChangePhoneResponseMS::class.java
            )
            // A null data field in the resource throws here on the caller's thread, because this
            // code runs outside the coroutine and its exception handler.
            modifyPhoneObserver.postValue(ApiResult.DataResult(mockedResponse.data!!))
            return
        }
        // Any exception thrown by the repository call or the handler inside this block is caught
        // by the CallType.MODIFY_PHONE handler, which posts to modifyPhoneObserver.
        viewModelScope.launch(onFailure(CallType.MODIFY_PHONE)) {
            val json = JsonObject()
            json.addProperty("phoneNumber", phoneNumber)
            val response =
                changePhoneRepository.modifyPhone(json)
            handleModifyPhoneResponse(response)
        }
    }

    fun sendValidationCode(phoneNumber: String, code: String, isTwoFactor: Boolean) {
        // Serve canned responses from raw resources when mocking is enabled
        if (AppManager.applicationInstance.useMockedResponse) {
            // The two-factor flag is checked before the code, so a mocked two-factor call gets the
            // two_fa resource whatever code is passed.
            if (isTwoFactor) {
                val errorResponseString = JsonAssetReader.getJsonDataFromAsset(
                    AppManager.applicationInstance.resources.openRawResource(
                        R.raw.two_fa
                    )
                )
                validationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateFailure(errorResponseString)))
                return
            }
            // Only this exact literal selects the success resource; any other code falls through
            // to change_phone_error. Every mocked branch posts an ErrorResult built by
            // validateFailure from the resource text.
            if (code == "111111") {
                val errorResponseString = JsonAssetReader.getJsonDataFromAsset(
                    AppManager.applicationInstance.resources.openRawResource(
                        R.raw.success
                    )
                )
                validationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateFailure(errorResponseString)))
                return
            }
            val errorResponseString = JsonAssetReader.getJsonDataFromAsset(
                AppManager.applicationInstance.resources.openRawResource(
                    R.raw.change_phone_error
                )
            )
            validationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateFailure(errorResponseString)))
            return
        }
        viewModelScope.launch(onFailure(CallType.VALIDATION_CODE)) {
            val json = JsonObject()
            json.addProperty("phoneNumber", phoneNumber)
            json.addProperty("validationCode", code)
            json.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            // Both endpoints take the same body, device info included, and answer with
            // ChangePhoneResponseMS, so one handler serves either.
            val response: Response<ChangePhoneResponseMS> = if (isTwoFactor) {
                changePhoneRepository.sendTwoFactorValidationCode(json)
            } else {
                changePhoneRepository.sendValidationCode(json)
            }
            handleValidationCodeResponse(response)
        }
    }

    /**
     * Unlike modifyPhone, this has no mocked branch, so it always calls the repository.
     */
    fun resendValidationCode(phoneNumber: String) {
        viewModelScope.launch(onFailure(CallType.RESEND_CODE)) {
            val json = JsonObject()
            json.addProperty("phoneNumber", phoneNumber)
            val response =
                changePhoneRepository.resendValidationCode(json)
            handleResendValidationCodeResponse(response)
        }
    }

    fun resend2FAValidationCode(phoneNumber: String) {
        viewModelScope.launch(onFailure(CallType.RESEND_2FA_CODE)) {
            val json = JsonObject()
            json.addProperty("phoneNumber", phoneNumber)
            val response =
                changePhoneRepository.resendTwoFactorValidationCode(json)
            handleResend2FAValidationCodeResponse(response)
        }
    }

    /**
     * Posts a DataResult only when the HTTP status is successful and both the body and its data
     * are non-null. Any other case posts an ErrorResult from validateResponseCode, for example a
     * 200 whose body has null data. The isSuccessful flag makes each response post exactly once.
     */
    fun handleValidationCodeResponse(response: Response<ChangePhoneResponseMS>) {
        var isSuccessful = false
        if (response.isSuccessful) {
            response.body()?.data?.let {
                isSuccessful = true
                validationCodeObserver.postValue(ApiResult.DataResult(it))
            }
        }
        if (!isSuccessful) {
            validationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response)))
        }
    }

    /**
     * Follows the same rule as handleValidationCodeResponse, but posts to modifyPhoneObserver.
     */
    fun handleModifyPhoneResponse(response: Response<ChangePhoneResponseMS>) {
        var isSuccessful = false
        if (response.isSuccessful) {
            response.body()?.data?.let {
                isSuccessful = true
                modifyPhoneObserver.postValue(ApiResult.DataResult(it))
            }
        }
        if (!isSuccessful) {
            modifyPhoneObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response)))
        }
    }

    /**
     * Follows the same rule as handleValidationCodeResponse, but posts to
     * resendValidationCodeObserver.
     */
    fun handleResendValidationCodeResponse(response: Response<ChangePhoneResponseMS>) {
        var isSuccessful = false
        if (response.isSuccessful) {
            response.body()?.data?.let {
                isSuccessful = true
                resendValidationCodeObserver.postValue(ApiResult.DataResult(it))
            }
        }
        if (!isSuccessful) {
            resendValidationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response)))
        }
    }

    fun handleResend2FAValidationCodeResponse(response: Response<ChangePhoneResend2FAResponseMS>) {
        var isSuccessful = false
        if (response.isSuccessful) {
            response.body()?.data?.let {
                isSuccessful = true
                // The comparison ignores case, so "ok" gives true. Any other non-null string, such
                // as "FAILED", posts DataResult(false) rather than an ErrorResult.
                resend2FAValidationCodeObserver.postValue(ApiResult.DataResult(it.equals("OK", ignoreCase = true)))
            }
        }
        if (!isSuccessful) {
            resend2FAValidationCodeObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response)))
        }
    }

    /**
     * Returns a new handler for each launch, bound to this view model, so the handler knows which
     * LiveData to post a failure to.
     */
    fun onFailure(callType: CallType): CoroutineExceptionHandler {
        return ChangePhoneExceptionHandler(callType, this)
    }

    /**
     * Has one constant per LiveData field; ChangePhoneExceptionHandler uses it to route failures.
     */
    enum class CallType {
        MODIFY_PHONE, VALIDATION_CODE, RESEND_CODE, RESEND_2FA_CODE
    }
}
