/*
 * Turns any exception thrown inside a path-validation coroutine into a no-connection ErrorResult.
 * The result is posted to the owning QrCodeActivityViewModel's pathDataObserver, so observers
 * still receive an outcome.
 */
package com.milelor.athmovil.android.viewModels

import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PathValidationErrorHandler(key: CoroutineExceptionHandler.Key, private val model: QrCodeActivityViewModel)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.pathDataObserver.postValue(ApiResult.ErrorResult(
                ErrorResolver.validateFailure("network.error.no.connection")))
    }
}
