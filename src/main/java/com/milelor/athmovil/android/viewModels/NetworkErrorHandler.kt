/*
 * Turns any exception that escapes a coroutine launched with this element into a no-connection
 * error result on the view model's money-request list, so observers of that LiveData see a
 * failure.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class NetworkErrorHandler(
    key: CoroutineContext.Key<*>,
    private val model: TransactionsHistoryViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // The exception itself is ignored, and postValue is used because it is safe to call from
        // whichever thread the handler runs on.
        model.getRequestMoneyListObserver.postValue(
            ApiResult.ErrorResult(
                ErrorResolver.validateFailure(
                    "network.error.no.connection"
                )
            )
        )
    }
}
