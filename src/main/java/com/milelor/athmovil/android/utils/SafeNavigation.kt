package com.milelor.athmovil.android.utils

import android.os.Bundle
import androidx.navigation.NavController

object SafeNavigation {
    /**
     * Navigates only when the given id can be resolved; otherwise does nothing.
     *
     * @param action ID of the action/destination
     * @param args Bundle of arguments (optional)
     */
    fun NavController.safeNavigate(action: Int, args: Bundle?) {
        val currentGraph = this.currentDestination
        // When there is no current destination or it has no such action, this call does nothing and raises no error.
        if (currentGraph?.getAction(action) != null) {
            this.navigate(action, args)
        }
    }
}
