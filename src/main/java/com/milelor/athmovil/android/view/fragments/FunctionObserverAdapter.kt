/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the lambda, not the
 * wrapper.
 */
package com.milelor.athmovil.android.view.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    /**
     * Two wrappers around one lambda compare equal, and an observer that is not a FunctionAdapter
     * never does.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false

        return functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
