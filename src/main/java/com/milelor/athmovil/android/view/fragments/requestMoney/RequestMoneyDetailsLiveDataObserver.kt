/*
 * Adapts a one-argument function into a LiveData Observer, and each onChanged value, null
 * included, is passed straight to the wrapped function.
 */
package com.milelor.athmovil.android.view.fragments.requestMoney

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class RequestMoneyDetailsLiveDataObserver(
    private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equality and hashCode both rest on the wrapped function, so two adapters around the same
     * function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter){
            return false
        }
        return this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
