/*
 * Bridges a lambda to the Observer interface: onChanged calls it with the raw value, while equals
 * and hashCode defer to the lambda's own.
 */
package com.milelor.athmovil.android.view.fragments.enrollment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * A convenience observer wrapper for a lambda function.
 */
internal class EnrollmentFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        // An observer without FunctionAdapter has no delegate to compare, so it is never equal.
        if (other !is Observer<*> || other !is FunctionAdapter) return false

        return functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
