/*
 * Converts an uncaught coroutine exception into a connection-failure ErrorResult on one observer
 * of ChangeEmailActivityMSViewModel, chosen by the CallType given at construction. The view model
 * creates one per launch through onFailure, so each request reports failure only on its own
 * observer.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.viewModels.ChangeEmailActivityMSViewModel.CallType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passing CoroutineExceptionHandler's Key to AbstractCoroutineContextElement is what lets a
 * coroutine find this element as its exception handler in the context.
 */
class ErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val callType: CallType,
    private val viewModel: ChangeEmailActivityMSViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * The exception itself is ignored: whatever was thrown, not only a network failure, the
     * observer gets the same error built from the network.error.no.connection key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            CallType.MODIFY_EMAIL -> {
                viewModel.modifyEmailObserver
                    .value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.VALIDATION_CODE -> {
                viewModel.validationCodeObserver
                    .value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.RESEND_CODE -> {
                viewModel.resendValidationCodeObserver
                    .value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.TWO_FACTOR_VALIDATION_CODE -> {
                viewModel.validationCodeTwoFactorObserver
                    .value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
            CallType.TWO_FACTOR_RESEND_CODE -> {
                viewModel.resendValidationCodeTwoFactorObserver
                    .value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            }
        }
    }
}
