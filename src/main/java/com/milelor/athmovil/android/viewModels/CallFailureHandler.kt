package com.milelor.athmovil.android.viewModels

import kotlinx.coroutines.CoroutineExceptionHandler

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.viewModels.NotificationCenterViewModel.CallType

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Maps every uncaught exception of a launched call to the same "network.error.no.connection"
 * error, whatever its real cause.
 */
internal class CallFailureHandler(
    key: CoroutineExceptionHandler.Key,
    private val callType: CallType,
    private val model: NotificationCenterViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * customized exceptionHandler to wrap ending callBack in a failure case scene
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Each call type writes only to its own observer, so one failing call does not clear the
        // state of the others.
        when (callType) {
            CallType.PENDING_LIST -> {
                // Setting value directly needs the main thread, which is where viewModelScope runs
                // these coroutines.
                model.pendingListObserver.value =
                    ApiResult.ErrorResult(
                        ErrorResolver.validateFailure(
                            "network.error.no.connection"
                        )
                    )
            }

            CallType.DECLINE_PAYMENT -> {
                model.declinePaymentObserver.value =
                    ApiResult.ErrorResult(
                        ErrorResolver.validateFailure(
                            "network.error.no.connection"
                        )
                    )
            }

            CallType.NOTIFICATIONS -> {
                model.notificationsObserver.value =
                    ApiResult.ErrorResult(
                        ErrorResolver.validateFailure(
                            "network.error.no.connection"
                        )
                    )
            }
        }
    }
}
