/*
 * Routes an exception from one of PayBusinessActivityViewModel's coroutines to the LiveData of the
 * call that failed, chosen by the CallType given at construction. Three call types get a
 * no-connection ErrorResult through postValue. A tips failure instead sets businessTipsData to
 * null, matching how a failed tips response is reported.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PayBusinessErrorHandler(key: CoroutineExceptionHandler.Key, private val callType: PayBusinessActivityViewModel.CallType, private val model: PayBusinessActivityViewModel)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            PayBusinessActivityViewModel.CallType.GET_FREQUENTS -> model.frequentPaths.postValue(ApiResult.ErrorResult(
                    ErrorResolver.validateFailure("network.error.no.connection")))
            PayBusinessActivityViewModel.CallType.GET_SEARCHED -> model.searchedPaths.postValue(ApiResult.ErrorResult(
                    ErrorResolver.validateFailure("network.error.no.connection")))
            // setValue has to run on the main thread, so this branch depends on the handler being
            // invoked there.
            PayBusinessActivityViewModel.CallType.GET_TIPS -> model.businessTipsData.value = null
            PayBusinessActivityViewModel.CallType.SEND_PAYMENT -> model.paymentResponseData.postValue(ApiResult.ErrorResult(
                    ErrorResolver.validateFailure("network.error.no.connection")
            ))
        }
    }
}
