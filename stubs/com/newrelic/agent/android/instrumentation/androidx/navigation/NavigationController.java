// Stand-in for the New Relic Android agent (not served here): the rewritten form of
// NavController.popBackStack(); it pops the back stack and returns what popBackStack returned.
package com.newrelic.agent.android.instrumentation.androidx.navigation;

import androidx.navigation.NavController;

public final class NavigationController {

    private NavigationController() {
    }

    public static boolean popBackStack(NavController navController) {
        return navController.popBackStack();
    }
}
