/*
 * Turns an exception thrown inside a DonateViewModel coroutine into an error result on the
 * LiveData that belongs to its call type, so the screen sees a failure state.
 * DonateViewModel.onFailure creates one handler per launch, keyed with
 * CoroutineExceptionHandler.Key.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DonateCallExceptionHandler(key: CoroutineContext.Key<*>, val Type: DonateViewModel.CallType,
                                 val model: DonateViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Every kind of exception, including a parse error, is reported with the same no-connection
     * key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (Type) {
            DonateViewModel.CallType.PATHS -> {
                model.donatePath.value =
                    ApiResult.ErrorResult(
                        ErrorResolver.validateFailure("network.error.no.connection")
                    )
            }
            DonateViewModel.CallType.DONATE -> {
                model.donateObject.value =
                    ApiResult.ErrorResult(
                        ErrorResolver.validateFailure("network.error.no.connection")
                    )
            }
            DonateViewModel.CallType.GET_TIPS -> {
                // A failed tips call posts null, the same value a non-successful HTTP response
                // gives, so observers cannot tell the two apart.
                model.businessTipsData.postValue(null)
            }
        }
    }
}
