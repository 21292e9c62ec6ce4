/*
 * Turns a lambda into an Observer that forwards every value unchanged and treats wrappers sharing
 * one lambda as equal.
 */
package com.milelor.athmovil.android.view.fragments.claims

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * A convenience observer wrapper for a lambda function.
 */
internal class ClaimsFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        // Both interfaces are required so that the delegate can be read from other.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
