/*
 * Turns an uncaught exception from a view-model coroutine into an error result on one LiveData of
 * VisaPlusViewModel. VisaPlusViewModel.onFailure builds one handler per call and passes it to
 * viewModelScope.launch. Because it registers under CoroutineExceptionHandler.Key, the coroutine
 * machinery calls handleException when the launched block throws, and the CallType given at
 * construction picks the observer.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.viewModels.VisaPlusViewModel.CallType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class VisaPlusCallFailureHandler(
    coroutineExceptionHandlerKey: CoroutineExceptionHandler.Key,
    private val callType: CallType,
    private val model: VisaPlusViewModel
) : AbstractCoroutineContextElement(coroutineExceptionHandlerKey), CoroutineExceptionHandler {
    /**
     * The exception itself is never inspected, so every failure, whatever its type, is reported
     * with the same error key. A new CallType needs its own branch here before its failures can
     * reach an observer.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            CallType.POST_ONFIRMATION_INFO -> {
                // The value is written with setValue, so this relies on running on the main
                // thread, where the viewModelScope coroutines run.
                model.postConfirmationInfoObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.FREQUENTS_PAYNAME -> {
                model.frequentsPaynameObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.CONFIRM_PAYNAME -> {
                model.confrimPaynameObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.GET_ADDRESS -> {
                model.getAddressObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.TERMS_ACCEPTED -> {
                model.acceptTermsObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.PAYNAME_SEARCH -> {
                model.paynameSearchObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.SEND_MONEY -> {
                model.sendMoneyObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
        }
    }

}
