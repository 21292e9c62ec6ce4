/*
 * Declares public string constants for notification center, parking, Visa Plus, EV charging and
 * pay-at-pump events, plus transaction-type selections, a pending-transaction sheet and
 * regain-access steps. It extends RequestMoneyEventNames and is extended by GeneralEventNames, so
 * EventTracking inherits all of its constants. It has no methods, and each value is a compile-time
 * constant inlined wherever it is used.
 */
package com.milelor.athmovil.android.utils;

class PaymentEventNames extends RequestMoneyEventNames {
    /**
     * Values abbreviate the notification center to nc. For example,
     * NOTIFICATION_CENTER_NOTIFICATION_PRESSED is sent as nc_notification_item_pressed, so
     * searching reports for the Java name finds nothing.
     */
    public static final String NOTIFICATION_CENTER_NOTIFICATION_PRESSED = "nc_notification_item_pressed";
    public static final String NOTIFICATION_CENTER_DECLINE_PAYMENT_BUTTON_PRESSED = "nc_decline_button_pressed";
    public static final String DASHBOARD_NOTIFICATION_CENTER_BUTTON_PRESSED = "dashboard_nc_button_pressed";

    /**
     * The parking tutorial and participating-parkings values live in RequestMoneyEventNames, so
     * one feature's constants can be split across levels of the chain.
     */
    public static final String PARKING_REVIEW_CARD_SECTION_SELECTED = "parking_review_card_section_selected";
    public static final String PARKING_PAY_BUTTON_PRESSED = "parking_pay_button_pressed";
    public static final String PARKING_BUTTON_CONFIRMATION_PRESSED = "parking_button_confirmation_pressed";
    public static final String DASHBOARD_PARKING_CARD_PRESSED = "dashboard_parking_card_pressed";

    public static final String DONATIONS_MS = "donations_ms";
    public static final String DONATIONS_AND_REFUNDS_SELECTED = "donations_and_refunds_selected";

    public static final String PAYMENTS_AND_REFUNDS_SELECTED = "payments_and_refunds_selected";
    public static final String PURCHASES_AND_REFUNDS_SELECTED = "purchases_and_refunds_selected";

    /**
     * VISA_PLUS_TRANSFERS_SELECTED belongs with this group but is declared in
     * RequestMoneyEventNames, so look in both classes before adding a Visa Plus value.
     */
    public static final String VISA_PLUS_REVIEW_CARD_SECTION_SELECTED = "visa_plus_review_card_section_selected";
    public static final String VISA_PLUS_BUTTON_CONFIRMATION_PRESSED = "visa_plus_button_confirmation_pressed";
    public static final String VISA_PLUS_TUTORIAL_OK_BUTTON_PRESSED = "visa_plus_tutorial_ok_button_pressed";
    public static final String VISA_PLUS_MORE_INFO_BUTTON_PRESSED = "visa_plus_more_info_button_pressed";
    public static final String TRANSFERS_BETWEEN_CARDS_SELECTED = "transfers_between_cards_selected";
    public static final String TRANSFERS_B2C_SELECTED = "transfers_b2c_selected";
    public static final String RECHARGES_SELECTED = "recharges_selected";
    public static final String VISA_PLUS_SEND_MONEY_BUTTON_PRESSED = "visa_plus_send_money_button_pressed";
    public static final String VISA_PLUS_PAYNAME_SEARCH_BAR_SELECTED = "visa_plus_payname_search_bar_selected";
    public static final String VISA_PLUS_RECENT_PAYNAME_SELECTED = "visa_plus_recent_payname_selected";
    public static final String VISA_PLUS_ALL_PAYNAME_SELECTED = "visa_plus_all_payname_selected";
    public static final String VISA_PLUS_OPEN_CONTACTS_PRESSED = "visa_plus_open_contacts_pressed";
    public static final String VISA_PLUS_CONFIRM_PHONE_PRESSED = "visa_plus_confirm_phone_pressed";
    public static final String VISA_PLUS_CONFIRM_INFO_BUTTON_PRESSED = "visa_plus_confirm_info_button_pressed";
    public static final String VISA_PLUS_ENABLE_BUTTON_PRESSED = "visa_plus_enable_button_pressed";
    public static final String DASHBOARD_VISA_PLUS_CARD_PRESSED = "dashboard_visa_plus_card_pressed";

    /**
     * The value is ev_charging_button_pressed, without the pay found in the name.
     */
    public static final String EV_CHARGING_PAY_BUTTON_PRESSED = "ev_charging_button_pressed";
    public static final String EV_CHARGING_BUTTON_CONFIRMATION_PRESSED = "ev_charging_button_confirmation_pressed";
    public static final String EV_CHARGING_REVIEW_CARD_SECTION_SELECTED = "ev_charging_review_card_section_selected";
    public static final String EV_CHARGING_BUTTON_AMOUNT_PRESSED = "ev_charging_button_amount_pressed";
    public static final String DASHBOARD_EV_CHARGING_CARD_PRESSED = "dashboard_ev_charging_card_pressed";

    public static final String PAY_AT_PUMP_BUTTON_CONFIRMATION_PRESSED = "pay_at_pump_button_confirmation_pressed";
    public static final String PAY_AT_PUMP_TUTORIAL_OK_BUTTON_PRESSED = "pay_at_pump_tutorial_ok_button_pressed";
    public static final String PAY_AT_PUMP_MORE_INFO_BUTTON_PRESSED = "pay_at_pump_more_info_button_pressed";
    public static final String PAY_AT_PUMP_BUTTON_AMOUNT_PRESSED = "pay_at_pump_button_amount_pressed";
    public static final String PAY_AT_PUMP_BUTTON_SUMMARY_PRESSED = "pay_at_pump_button_summary_pressed";
    public static final String DASHBOARD_PAY_AT_PUMP_CARD_PRESSED = "dashboard_pay_at_pump_card_pressed";
    /**
     * These settings toggle values are separate from the QR review pair in RequestMoneyEventNames,
     * so the two screens stay distinguishable in reports.
     */
    public static final String SETTINGS_INSTANT_QR_PAYMENTS_TURNED_ON = "settings_instant_qr_payments_turned_on";
    public static final String SETTINGS_INSTANT_QR_PAYMENTS_TURNED_OFF = "settings_instant_qr_payments_turned_off";

    /**
     * The value dashboard_pt_bs_view_details_btn_pressed is much shorter than the name, and only
     * the value appears in reports.
     */
    public static final String DASHBOARD_PENDING_TRANSACTION_BOTTOM_SHEET_VIEW_DETAILS_BUTTON_PRESSED = "dashboard_pt_bs_view_details_btn_pressed";

    /**
     * Regain-access values share the prefix regain_ms_ and use btn for button. The BOTTONSHEET
     * names map to values containing btnSheet, the only mixed-case values in the chain. The phone
     * group comes first, then the email group.
     */
    public static final String REGAIN_ACCESS_BUTTON_PHONE_VERIFICATION_PRESS_MS = "regain_ms_btn_phone_pressed";
    public static final String REGAIN_ACCESS_BUTTON_PHONE_NO_RECEIVE_VERIFICATION_PRESS_MS = "regain_ms_btn_phone_no_rec_pressed";
    public static final String REGAIN_ACCESS_PHONE_BOTTONSHEET_RESENT_VERIFICATION_PRESS_MS = "regain_ms_btnSheet_phone_resent_pressed";
    public static final String REGAIN_ACCESS_BOTTONSHEET_CHANGE_VERIFICATION_PRESS_MS = "regain_ms_btnSheet_change_pressed";

    public static final String REGAIN_ACCESS_EMAIL_BUTTON_VERIFICATION_PRESS_MS = "regain_ms_btn_email_pressed";
    public static final String REGAIN_ACCESS_EMAIL_BUTTON_NO_RECEIVE_VERIFICATION_PRESS_MS = "regain_ms_btn_no_rec_email_pressed";
    public static final String REGAIN_ACCESS_EMAIL_BOTTONSHEET_RESENT_VERIFICATION_PRESS_MS = "regain_ms_btnSheet_email_resent_pressed";
    /**
     * The form and credentials values have no phone or email part and close the regain-access set.
     */
    public static final String REGAIN_ACCESS_BUTTON_FORM_PRESS_MS = "regain_ms_btn_form_pressed";
    public static final String REGAIN_ACCESS_BUTTON_CREDENTIALS_PRESS_MS = "regain_ms_btn_credentials_pressed";
}
