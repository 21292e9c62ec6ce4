/*
 * Sends user-action and error events to two analytics sinks at once: Firebase Analytics, through
 * the application instance, and New Relic, as custom events of type AndroidAnalytics. It also
 * gathers the whole chain of event-name constants under one public class. Both static methods
 * follow the same steps: refresh the cached customer id from the current user, and build a Bundle
 * and a Map with the same keys. They then encrypt the customer and device ids with AesCipher and
 * log to each sink. The two methods share the static customer and device fields.
 */
package com.milelor.athmovil.android.utils;

import android.os.Bundle;

import com.milelor.athmovil.android.AppManager;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends the event-name classes, so every inherited public constant can be read as
 * EventTracking.NAME. A constant declared here with a name already used higher in the chain would
 * hide the inherited one. These strings are compile-time constants, so they are copied into
 * calling classes, and changing a value needs those callers recompiled.
 */
public class EventTracking extends GeneralEventNames {
    public static final String DASHBOARD_LOGOUT_BUTTON_PRESSED = "dashboard_logout_button_pressed";
    public static final String SETTINGS_BIOMETRICS_TURNED_ON = "settings_biometrics_turned_on";
    public static final String SETTINGS_BIOMETRICS_TURNED_OFF = "settings_biometrics_turned_off";
    public static final String SETTINGS_PUSH_NOTIFICATIONS_TURNED_ON = "settings_push_notifications_turned_on";
    public static final String SETTINGS_PUSH_NOTIFICATIONS_TURNED_OFF = "settings_push_notifications_turned_off";
    public static final String PENDING_REGAIN_ACCESS_VERIFICATION_ERROR = "pending_regain_access_verification_error";
    public static final String TRANSFER_MANUAL_PHONE_SELECTED = "transfer_manual_phone_selected";
    public static final String TRANSFER_ALL_CONTACT_SELECTED = "transfer_all_contact_selected";
    public static final String TRANSFER_REVIEW_CARD_SECTION_SELECTED = "transfer_review_card_section_selected";
    public static final String TRANSFER_REVIEW_MESSAGE_SECTION_SELECTED = "transfer_review_message_section_selected";
    public static final String DASHBOARD_PAY_A_BUSINESS_CARD_PRESSED = "dashboard_pay_a_business_card_pressed";
    public static final String PAY_BUTTON_REVIEW_CARD_SECTION_SELECTED = "pay_button_review_card_section_selected";
    public static final String PAY_REVIEW_CARD_SELECTED = "pay_review_card_selected";
    public static final String PAY_REVIEW_MESSAGE_SECTION_SELECTED = "pay_review_message_section_selected";
    public static final String PAY_ALL_PATH_SELECTED = "pay_all_path_selected";
    public static final String PAY_PATH_SEARCH_BAR_SELECTED = "pay_path_search_bar_selected";
    public static final String PAY_RECENT_PATH_SELECTED = "pay_recent_path_selected";
    public static final String DONATIONS_ALL_PATH_SELECTED = "donations_all_path_selected";
    public static final String DONATIONS_PATH_SEARCH_BAR_SELECTED = "donations_path_search_bar_selected";
    public static final String DONATIONS_RECENT_PATH_SELECTED = "donations_recent_path_selected";
    public static final String RECHARGE_REVIEW_CARD_SECTION_SELECTED = "recharge_review_card_section_selected";
    public static final String DASHBOARD_SEND_MONEY_CARD_PRESSED = "dashboard_send_money_card_pressed";
    public static final String TRANSFERBTC_REVIEW_CARD_SECTION_SELECTED = "transferbtc_review_card_section_selected";
    public static final String TRANSFERBTC_REVIEW_MESSAGE_SELECTED = "transferbtc_review_message_selected";
    public static final String DASHBOARD_TRANSFERBTC_CARD_PRESSED = "dashboard_transferbtc_card_pressed";
    public static final String DASHBOARD_RECHARGE_CARD_PRESSED = "dashboard_recharge_card_pressed";
    public static final String DASHBOARD_DONATE_CARD_PRESSED = "dashboard_donate_card_pressed";
    public static final String RECHARGE_ME_CONTACT_SELECTED = "recharge_me_contact_selected";
    public static final String RECHARGE_ALL_CONTACT_SELECTED = "recharge_all_contact_selected";
    public static final String TRANSFER_RECENT_CONTACT_SELECTED = "transfer_recent_contact_selected";
    public static final String TRANSFER_CONTACTS_SEARCH_BAR_SELECTED = "transfer_contacts_search_bar_selected";
    public static final String ACTIVITY_SEARCH_BAR_SELECTED = "activity_search_bar_selected";
    public static final String ACTIVITY_MONTH_FILTER_SELECTED = "activity_month_filter_selected";
    public static final String ACTIVITY_TYPE_FILTER_SELECTED = "activity_type_filter_selected";
    public static final String ACTIVITY_LIST_PULL_TO_REFRESH_USED = "activity_list_pull_to_refresh_used";
    public static final String CARDS_LIST_PULL_TO_REFRESH_USED = "cards_list_pull_to_refresh_used";
    public static final String HIDE_BALANCE_ON_SETTINGS_SECTION = "hide_balance_on_settings_section";
    public static final String HIDE_BALANCE_OFF_SETTINGS_SECTION = "hide_balance_off_settings_section";
    public static final String HIDE_BALANCE_ON_CARDS_SECTION = "hide_balance_on_cards_section";
    public static final String HIDE_BALANCE_OFF_CARDS_SECTION = "hide_balance_off_cards_section";
    /**
     * These values use btn where the names say BUTTON, so reports show the short value, not the
     * Java name.
     */
    public static final String AUTHORIZE_DEVICE_AUTHORIZED_BUTTON_PRESSED = "authorize_device_authorized_btn_pressed";
    public static final String AUTHORIZE_DEVICE_OPEN_MY_INBOX_BUTTON_PRESSED = "authorize_device_open_inbox_btn_pressed";
    public static final String AUTHORIZE_DEVICE_BACK_BUTTON_PRESSED = "authorize_device_back_button_pressed";

    // QR
    public static final String QR_CAMERA_ENTER_MANUALLY_BUTTON_SELECTED = "qr_camera_enter_manually_button_selected";
    public static final String QR_REVIEW_TIP_SELECTED = "qr_review_tip_selected";
    public static final String QR_REVIEW_CARD_SECTION_SELECTED = "qr_review_card_section_selected";

    /**
     * Last customer id seen. It is overwritten only when a user is present, so while getUser()
     * returns null the previous id keeps being attached to later events. This field is separate
     * from the one of the same name in ScreenTracking.
     */
    private static String customer;
    /**
     * Read once, when the class is first initialized, so the AppManager application instance must
     * already be available then. If this initializer throws, the class stays unusable for the rest
     * of the process.
     */
    private static final String device = AppManager.getApplicationInstance().customGetDeviceId();

    /**
     * Logs a user action: Firebase receives event user_action with the Bundle, and New Relic
     * receives a custom event named user_action with the Map. actionClass and actionName are
     * stored unencrypted, and null values are put into both containers as they are.
     */
    public static void addEventTracking(String actionClass, String actionName) {
        // The cached id is refreshed on each call, so a change of user is picked up before the
        // payload is built.
        if (AppManager.getApplicationInstance().getUser() != null) {
            customer = AppManager.getApplicationInstance().getUser().getCustomerID();
        }

        Bundle bundle = new Bundle();
        Map<String, Object> newRelic = new HashMap<>();

        // A null or empty id leaves customer_id out of both containers. For example, a cached
        // empty string gives a Bundle with three entries instead of four.
        if (customer != null && !customer.isEmpty()) {
            bundle.putString("customer_id", AesCipher.encrypt(customer));
            newRelic.put("customer_id", AesCipher.encrypt(customer));
        }

        bundle.putString("device_id", AesCipher.encrypt(device));
        bundle.putString("action_class", actionClass);
        bundle.putString("action_name", actionName);

        // Firebase is logged before New Relic gets its device and action fields, so if this call
        // throws, no New Relic event is recorded.
        AppManager.getApplicationInstance().getFirebaseAnalytics().logEvent("user_action", bundle);

        newRelic.put("device_id", AesCipher.encrypt(device));
        newRelic.put("action_class", actionClass);
        newRelic.put("action_name", actionName);
        // Sharing the AndroidAnalytics type with ScreenTracking, these events are told apart by
        // the name argument.
        NewRelic.recordCustomEvent ("AndroidAnalytics", "user_action", newRelic);
    }

    /**
     * Same flow as addEventTracking, but it uses error_class and error_name keys and the event
     * name error_tracking. It also updates the shared customer field.
     */
    public static void reportError(String errorClass, String errorName) {
        if (AppManager.getApplicationInstance().getUser() != null) {
            customer = AppManager.getApplicationInstance().getUser().getCustomerID();
        }

        Bundle bundle = new Bundle();
        Map<String, Object> newRelic = new HashMap<>();

        if (customer != null && !customer.isEmpty()) {
            bundle.putString("customer_id", AesCipher.encrypt(customer));
            newRelic.put("customer_id", AesCipher.encrypt(customer));
        }

        bundle.putString("device_id", AesCipher.encrypt(device));
        bundle.putString("error_class", errorClass);
        bundle.putString("error_name", errorName);

        AppManager.getApplicationInstance().getFirebaseAnalytics().logEvent("error_tracking", bundle);

        newRelic.put("device_id", AesCipher.encrypt(device));
        newRelic.put("error_class", errorClass);
        newRelic.put("error_name", errorName);
        NewRelic.recordCustomEvent ("AndroidAnalytics", "error_tracking", newRelic);
    }
}
