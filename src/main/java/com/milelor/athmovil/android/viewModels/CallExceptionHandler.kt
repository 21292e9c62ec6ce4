/*
 * Turns any exception thrown inside a view model call's coroutine into a no-connection error.
 * RegainAccessActivityMSViewModel.onFailure installs it as the coroutine's exception handler and
 * passes in the call type and the view model. The failure therefore lands on the same observer
 * that the call would otherwise fill with its response.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// Reports a no-connection error on the observer that belongs to the failed call.
class CallExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val callType: RegainAccessActivityMSViewModel.CallType,
    private val viewModel: RegainAccessActivityMSViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Every failure gets the same no-connection message key, whatever the exception is; only the
     * target observer changes, picked by callType. For example, a failed OTP_METHOD call sets
     * otpMethodObserver and leaves the other four observers untouched. The exception is not logged
     * or reported here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (callType) {
            RegainAccessActivityMSViewModel.CallType.VALIDATE_ACCOUNT -> viewModel.validateAccountObserver.value =
                ApiResult.ErrorResult<Any?>(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )

            RegainAccessActivityMSViewModel.CallType.OTP_METHOD -> viewModel.otpMethodObserver.value =
                ApiResult.ErrorResult<Any?>(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )

            RegainAccessActivityMSViewModel.CallType.VALIDATE_OTP -> viewModel.validateOtpObserver.value =
                ApiResult.ErrorResult<Any?>(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )

            RegainAccessActivityMSViewModel.CallType.RESEND_OTP -> viewModel.resendOtpObserver.value =
                ApiResult.ErrorResult<Any?>(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )

            RegainAccessActivityMSViewModel.CallType.SEND_NEW_PASSWORD -> viewModel.newPasswordObserver.value =
                ApiResult.ErrorResult<Any?>(
                    ErrorResolver.validateFailure(
                        "network.error.no.connection"
                    )
                )
        }
    }
}
