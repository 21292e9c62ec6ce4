/*
 * Passes a screen view to ScreenTracking, with the calling activity's simple class name alongside
 * one of the screen-name constants. The constants are plain strings and are sent as they are.
 */
package com.milelor.athmovil.android.utils;

import android.app.Activity;

/**
 * Screen tracking as the older screens call it: the screen's activity and one of the names below,
 * sent through ScreenTracking.
 */
public class Tracking {

    /**
     * Each value is the lower-case form of its constant's name.
     */
    public static final String LOG_IN_EMAIL_SCREEN = "log_in_email_screen";
    public static final String LOG_IN_PASSWORD_SCREEN = "log_in_password_screen";
    public static final String LOG_IN_QUESTIONS_SCREEN = "log_in_questions_screen";
    public static final String QUEBEC_CAMERA_SCREEN = "quebec_camera_screen";
    public static final String SETTINGS_LIST_SCREEN = "settings_list_screen";
    public static final String SETTINGS_TERMS_WEBVIEW = "settings_terms_webview";
    public static final String SETTINGS_CHANGE_PASSWORD_SCREEN = "settings_change_password_screen";
    public static final String SETTINGS_CHANGE_QUESTIONS_SCREEN = "settings_change_questions_screen";
    public static final String SETTINGS_CONNECTED_APPS_SCREEN = "settings_connected_apps_screen";

    public static void addScreenTracking(Activity activity, String screenName) {
        // The class name comes from the activity object: a call from WalletActivity with
        // SETTINGS_LIST_SCREEN sends "WalletActivity" and "settings_list_screen".
        ScreenTracking.addScreenTracking(activity.getClass().getSimpleName(), screenName);
    }
}
