/*
 * Turns an uncaught exception in one of the view model's coroutines into an error result on the
 * LiveData for that call. Each CallType maps to one LiveData field, and every branch posts the
 * same no-connection error built by ErrorResolver.validateFailure.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ChangePhoneExceptionHandler(
    private val callType: ChangePhoneActivityMSViewModel.CallType,
    private val viewModel: ChangePhoneActivityMSViewModel
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * The exception is not inspected, so any Throwable gives the same error. Under
     * kotlinx.coroutines rules, cancellation of viewModelScope does not reach this method.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            ChangePhoneActivityMSViewModel.CallType.MODIFY_PHONE -> viewModel.modifyPhoneObserver.postValue(
                ApiResult.ErrorResult(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )
            )

            ChangePhoneActivityMSViewModel.CallType.VALIDATION_CODE -> viewModel.validationCodeObserver.postValue(
                ApiResult.ErrorResult(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )
            )

            ChangePhoneActivityMSViewModel.CallType.RESEND_CODE -> viewModel.resendValidationCodeObserver.postValue(
                ApiResult.ErrorResult(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )
            )

            // This Boolean LiveData receives an ErrorResult here, the same way a failed response
            // reaches it.
            ChangePhoneActivityMSViewModel.CallType.RESEND_2FA_CODE -> viewModel.resend2FAValidationCodeObserver.postValue(
                ApiResult.ErrorResult(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )
            )
        }
    }
}
