/*
 * Loads the list of authorized devices and deauthorizes single devices through RequestExecutor,
 * publishing results in three LiveData fields. Both requests register this view model as their
 * callback. The shared callType field, set before each execute, tells onSuccessResponse which
 * parser to run. If a second request is started before the first one answers, the earlier response
 * is parsed by the later request's handler. Parse failures, empty bodies and invalid lists post
 * null to errorResult, while server-reported errors post an ErrorObject.
 */
package com.milelor.athmovil.android.viewModels

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AuthorizedDevice
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.model.responses.AuthorizedDevicesResponse
import com.milelor.athmovil.android.model.responses.DeauthorizeDeviceResponse
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.JsonUtils
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented

class AuthorizedDevicesFragmentViewModel : ViewModel(), RequestExecutor.CallListener {

    /**
     * Must be set before any success callback arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callType: CallType
    val devices = MutableLiveData<List<AuthorizedDevice>?>()
    val deauthorizedDevice = MutableLiveData<Boolean?>()
    val errorResult = MutableLiveData<ErrorObject?>()

    @Instrumented
    enum class CallType {
        DEVICE_LIST, DEAUTHORIZED_DEVICE
    }

    /**
     * Parses the deauthorize reply. Malformed JSON is reported to AppManager and posts a null
     * error instead of a result.
     */
    private fun onSuccessResponseDeauthorizeDevice(any: Any) {
        val response: DeauthorizeDeviceResponse =
            try {
                JsonUtils.fromJson(
                    any.toString(),
                    DeauthorizeDeviceResponse::class.java
                )
            } catch (e: JsonSyntaxException) {
                errorResult.value = null
                AppManager.submitException(e)
                return
            }

        // The status check ignores case. If the status is "error" but checkForErrors finds
        // nothing, control falls through and isDeauthorized is still published.
        val isError = response.status.equals("error", ignoreCase = true)

        if (isError) {
            val errorObject = AthMovilUtils.checkForErrors(response.errorMessage)
            if (null !== errorObject) {
                errorResult.value = errorObject
                return
            }
        }
        deauthorizedDevice.value = response.isDeauthorized
    }

    private fun onSuccessResponseDeviceList(any: Any) {

        val response: AuthorizedDevicesResponse =
            try {
                JsonUtils.fromJson(
                    any.toString(),
                    AuthorizedDevicesResponse::class.java
                )
            } catch (e: JsonSyntaxException) {
                errorResult.value = null
                AppManager.submitException(e)
                return
            }

        // Here the whole parsed response is handed to checkForErrors, unlike the deauthorize path,
        // which passes only its errorMessage.
        val errorObject = AthMovilUtils.checkForErrors(response)
        if (null !== errorObject) {
            errorResult.value = errorObject
            return
        }
        validateResponse(response)
    }

    fun deauthorizeDevice(deviceId: String) {
        val requestBody = JsonObject()
        requestBody.addProperty("idDevice", deviceId)
        // Set before execute so that the callback for this request is routed to
        // onSuccessResponseDeauthorizeDevice.
        this.callType = CallType.DEAUTHORIZED_DEVICE

        val requestDeauthorizeDevice = RequestExecutor.getInstance()
            .getClient()
            .setDeauthorizeDevices(requestBody)

        RequestExecutor.getInstance().execute(null, requestDeauthorizeDevice, this, false)
    }

    fun loadDevices() {
        val requestFindAllDevices = RequestExecutor.getInstance()
            .getClient()
            .getAuthorizedDevices()

        this.callType = CallType.DEVICE_LIST
        RequestExecutor.getInstance().execute(null, requestFindAllDevices, this, false)
    }

    override fun onFailureResponse(response: String?) {
        // A null or empty body posts null. Otherwise whatever checkForErrors returns is posted,
        // which may itself be null.
        if (!TextUtils.isEmpty(response)) {
            val errorObject =
                AthMovilUtils.checkForErrors(response)
            errorResult.value = errorObject

        } else {
            errorResult.value = null
        }
    }

    override fun onSuccessResponse(response: Any?) {
        // A body that is only whitespace is handled like a missing body and posts a null error.
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            when (this.callType) {
                CallType.DEVICE_LIST -> onSuccessResponseDeviceList(response)
                CallType.DEAUTHORIZED_DEVICE -> onSuccessResponseDeauthorizeDevice(response)
            }
            return
        }
        errorResult.value = null
    }

    /**
     * Publishes the device list only when isResponseValid accepts the response for the named
     * field. Otherwise it posts a null error, and devices keeps its previous value.
     */
    fun validateResponse(response: AuthorizedDevicesResponse) {

        if (AthMovilUtils.isResponseValid(
                "authorizedDevicesList",
                "authorizedDevicesList", response
            ))
            devices.value = response.authorizedDevice
        else errorResult.value = null
    }
}
