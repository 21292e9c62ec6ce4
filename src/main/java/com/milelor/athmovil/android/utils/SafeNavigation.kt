package com.milelor.athmovil.android.utils

import a1.D_2
import android.os.Bundle

object SafeNavigation {
    /**
     * Navigates only when the given id can be resolved; otherwise does nothing.
     *
     * @param action ID of the action/destination
     * @param args Bundle of arguments (optional)
     */
    fun D_2.safeNavigate(action: Int, args: Bundle?) {
        val currentGraph = this.s()
        // When s() is null or y(action) is null, this call does nothing and raises no error.
        if (currentGraph?.y(action) != null) {
            this.G(action, args)
        }
    }
}
