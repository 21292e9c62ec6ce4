/*
 * Turns an uncaught coroutine failure into a result on the view model's LiveData, choosing the
 * field by the call type it was built with. It is both a coroutine context element keyed on
 * CoroutineExceptionHandler and the handler itself, so it can be passed straight to launch.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CallErrorHandler(
    private val callType: SendMoneyViewModel.CallType,
    private val model: SendMoneyViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            SendMoneyViewModel.CallType.GET_FREQUENTS ->
                model.frequentPhonesResponse.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            SendMoneyViewModel.CallType.CLIENT_NAME ->
                model.clientNameResponse.postValue(null)
            SendMoneyViewModel.CallType.VALIDATE_QR ->
                model.qrResponseData.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            SendMoneyViewModel.CallType.SEND_MONEY ->
                model.sendMoneyResponse.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
        }
    }
}
