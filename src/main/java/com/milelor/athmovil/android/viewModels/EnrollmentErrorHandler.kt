/*
 * Turns an exception escaping one of the enrollment view model's coroutines into an error result
 * on that call's observer. A message key is picked from the exception text and posted to the
 * observer that matches the handler's call type.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EnrollmentErrorHandler(private val callType: EnrollmentActivityViewModel.CallType?,
                   private val model: EnrollmentActivityViewModel)
    : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Without a call type there is no observer to notify, so the failure is dropped.
        if (callType == null) return
        // Matching ignores case, and pinning is tested first: "Connection reset by peer" gives the
        // rate-limit key, while a null or other message gives no connection.
        val error = when {
            exception.message?.lowercase()?.contains("certificate pinning failure") == true -> "network.error.certificate.pinning.failure"
            exception.message?.lowercase()?.contains("connection reset") == true -> "network.error.rate.limit"
            else -> "network.error.no.connection"
        }
        when (callType) {
            EnrollmentActivityViewModel.CallType.VALIDATE_ACCOUNT -> {
                model.validateAccountObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
            }
            EnrollmentActivityViewModel.CallType.SEND_OTP -> {
                model.sendOtpObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
            }
            EnrollmentActivityViewModel.CallType.SEND_PASSWORD -> {
                model.sendPasswordObserver.value = ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure(error))
            }
        }
    }
}
