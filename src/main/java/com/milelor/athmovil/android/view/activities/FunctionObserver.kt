/*
 * Wraps a lambda as a LiveData Observer that forwards each value. Equality and hash come from the
 * wrapped function, so two wrappers of the same lambda compare equal.
 */
package com.milelor.athmovil.android.view.activities

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }

        return function == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
