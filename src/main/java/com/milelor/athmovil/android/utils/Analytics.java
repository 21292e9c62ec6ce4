package com.milelor.athmovil.android.utils;

import android.os.Bundle;

/**
 * Event tracking as the older screens call it: an action name and optional parameters, sent
 * through EventTracking.
 */
public class Analytics {

    public static void addEventTracking(String action, Bundle parameters) {
        EventTracking.addEventTracking(action, action);
    }
}
