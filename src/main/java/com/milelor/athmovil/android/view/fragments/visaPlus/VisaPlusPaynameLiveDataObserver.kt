/*
 * Makes a one-argument function usable as a LiveData Observer, and every value the LiveData emits
 * is passed to it directly.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class VisaPlusPaynameLiveDataObserver(
    private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }


    /**
     * Adapters wrapping equal functions are equal, and hashCode comes from the wrapped function,
     * so equal instances always produce the same hash.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false
        return this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
