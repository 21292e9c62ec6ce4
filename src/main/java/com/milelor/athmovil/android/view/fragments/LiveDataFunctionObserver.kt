/*
 * Lets a lambda act as an Observer: each value, null included, goes straight to it, and the lambda
 * doubles as the observer's identity.
 */
package com.milelor.athmovil.android.view.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * A convenience observer wrapper for a lambda function.
 */
internal class LiveDataFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes the same delegate that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
