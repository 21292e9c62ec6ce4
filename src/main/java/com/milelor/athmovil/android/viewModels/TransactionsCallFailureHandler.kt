/*
 * Turns any exception escaping a transaction history coroutine into a no-connection error result,
 * posted to the observer of the call that failed. Each instance is bound to one call type and one
 * view model, and that type alone picks the observer.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// This class overrides default behaviour (handleException) for coroutineExceptionHandler
class TransactionsCallFailureHandler(
    private val callType: TransactionsHistoryViewModelMS.CallType,
    private val viewModel: TransactionsHistoryViewModelMS): CoroutineExceptionHandler, AbstractCoroutineContextElement
    (CoroutineExceptionHandler) {

    // The exception is never inspected: every failure, whatever its message, reads as no
    // connection, unlike EnrollmentErrorHandler, which picks its key from the message.
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // A coroutine must be started with the handler made for its own call type, or its error
        // reaches another screen's observer.
        when (callType) {
            // The transfer list and the money-request list have separate observers, so each can
            // fail without touching the other.
            TransactionsHistoryViewModelMS.CallType.LIST ->
                viewModel.getTransfersFromObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            TransactionsHistoryViewModelMS.CallType.DETAILS ->
                viewModel.getTransferDetailsObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            // Cancelling a pending transfer reports on its own observer, so a failed cancel leaves
            // the list and details results as they were.
            TransactionsHistoryViewModelMS.CallType.CANCEL ->
                viewModel.cancelPendingObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            TransactionsHistoryViewModelMS.CallType.REQUESTS ->
                viewModel.getRequestMoneyListObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            TransactionsHistoryViewModelMS.CallType.CATEGORIES ->
                viewModel.getCategoriesObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            // Finding a claim and creating one report separately, so the claim screens can tell
            // which step failed.
            TransactionsHistoryViewModelMS.CallType.FIND ->
                viewModel.findClaimObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))

            TransactionsHistoryViewModelMS.CallType.CREATE ->
                viewModel.createClaimObserver.value =
                    ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
        }
    }
}
