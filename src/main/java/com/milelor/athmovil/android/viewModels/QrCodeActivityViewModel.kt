/*
 * Backs the QR code screen with two request styles. QR generation uses Retrofit's enqueue with
 * this view model as the Callback, putting successes in qrCodeData and failures, as an
 * ErrorObject, in error. Business-path validation awaits a Call inside viewModelScope and posts
 * EmptyResult to pathDataObserver, followed by a DataResult or ErrorResult. Exceptions from
 * validation go through PathValidationErrorHandler to that same LiveData.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.model.responses.GenerateQrCodeResponse
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.ValidatePathResponse
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class QrCodeActivityViewModel : ViewModel(), Callback<GenerateQrCodeResponse> {
    val qrCodeData: MutableLiveData<GenerateQrCodeResponse?> = MutableLiveData<GenerateQrCodeResponse?>()
    val error: MutableLiveData<ErrorObject> = MutableLiveData<ErrorObject>()
    val pathDataObserver = MutableLiveData<ApiResult<ValidatePathResponse>>()

    fun generateQrCode() {
        RequestExecutor.getInstance().cloudApiClient.generateQrCode().enqueue(this)
    }

    /**
     * Retrofit calls this for transport failures, such as no network, when no HTTP response
     * exists.
     */
    override fun onFailure(call: Call<GenerateQrCodeResponse>, t: Throwable) {
        error.value = AthMovilUtils.checkForErrors("network.error.no.connection")
    }

    /**
     * HTTP errors map by status: 401 gives the session-expired message, any code of 500 or above
     * gives the maintenance message, and everything else, such as 404, gives the unknown message.
     * A successful response with a null body sets qrCodeData to null.
     */
    override fun onResponse(call: Call<GenerateQrCodeResponse>, response: Response<GenerateQrCodeResponse>) {
        if (response.isSuccessful) {
            qrCodeData.value = response.body()
        } else {
            if (response.code() == 401) {
                error.value = AthMovilUtils.checkForErrors("network.error.session.expired")
            } else if (response.code() >= 500) {
                error.value = AthMovilUtils.checkForErrors("network.error.maintenance")
            } else {
                error.value = AthMovilUtils.checkForErrors("network.error.unknown")
            }
        }
    }

    fun onValidatePathFailure(): CoroutineExceptionHandler = PathValidationErrorHandler(CoroutineExceptionHandler, this)

    fun onValidatePathResponse(validatePathResponse: Response<ValidatePathResponse>) {
        if (validatePathResponse.isSuccessful) {
            // A 2xx body still fails unless its status equals "success", ignoring case. Any other
            // status shows the invalid-QR error rather than a response-code error.
            validatePathResponse.body()?.let { response ->
                if (!response.status.isNullOrBlank() && response.status.equals("success", true))
                    pathDataObserver.postValue(ApiResult.DataResult(response))
                else pathDataObserver.postValue(ApiResult.ErrorResult(
                        ErrorObject(R.string.path_error_title, R.string.qr_invalid_msg)
                ))
                return
            }
        }
        pathDataObserver.postValue(ApiResult.ErrorResult(ErrorResolver.validateResponseCode(validatePathResponse)))
    }

    fun validatePath(businessPath: String) {
        val body = JsonObject()
        body.addProperty("businessPath", businessPath)
        // The Call is built outside the coroutine, so an exception while creating it reaches the
        // caller of validatePath instead of the validation handler.
        val call = RequestExecutor.getInstance().getResClient().validatePathNew(body)
        viewModelScope.launch(onValidatePathFailure()) {
            pathDataObserver.postValue(ApiResult.EmptyResult())
            onValidatePathResponse(call.awaitResponse())
        }
    }
}
