/*
 * Forms the base of the event-name chain, with public string constants for request-money screens
 * plus a few parking, Visa Plus and QR review events. It extends nothing and declares no methods.
 * PaymentEventNames extends it, and EventTracking exposes its constants.
 */
package com.milelor.athmovil.android.utils;

/**
 * Root of the hierarchy: a constant added here is inherited by all three subclasses. A subclass
 * field with the same name would hide it when read through EventTracking.
 */
class RequestMoneyEventNames {
    public static final String DASHBOARD_REQUEST_MONEY_CARD_PRESSED = "dashboard_request_money_card_pressed";
    public static final String REQUEST_MONEY_TRANSFERS_SELECTED = "request_money_transfers_selected";
    public static final String REQUEST_MONEY_TUTORIAL_OK_BUTTON_PRESSED = "request_money_tutorial_ok_button_pressed";
    /**
     * Several values here shorten section to sect, search to srch and button to btn, so their
     * length and spelling differ from the names.
     */
    public static final String REQUEST_MONEY_REVIEW_CARD_SECTION_SELECTED = "request_money_review_card_sect_selected";
    public static final String REQUEST_REVIEW_TARGET_MSG_SECT_SELECTED = "request_review_target_msg_sect_selected";
    public static final String REQUEST_MONEY_BUTTON_AMOUNT_PRESSED = "request_money_button_amount_pressed";
    public static final String VIEW_REQUEST_MONEY_BUTTON_PRESSED = "view_request_money_btn_pressed";
    public static final String REQUEST_MONEY_TARGET_SEND_BUTTON_PRESSED = "request_money_target_send_button_pressed";
    public static final String REQUEST_MONEY_TARGET_BTN_CONFIRM_PRESSED = "request_money_target_btn_confirm_pressed";
    public static final String REQUEST_MONEY_SOURCE_SEND_BUTTON_PRESSED = "request_money_source_send_button_pressed";
    public static final String REQUEST_MONEY_SOURCE_BTN_CONFIRM_PRESSED = "request_money_source_btn_confirm_pressed";
    public static final String REQUEST_MONEY_SOURCE_DECLINE_BTN_PRESSED = "request_money_source_decline_btn_pressed";
    public static final String REQUEST_MONEY_CONTACTS_SEARCH_BAR_SELECTED = "request_money_contact_srch_bar_selected";
    public static final String REQUEST_MONEY_ALL_CONTACT_SELECTED = "request_money_all_contact_selected";
    public static final String REQUEST_MONEY_MANUAL_PHONE_SELECTED = "request_money_manual_phone_selected";
    public static final String PARKING_TUTORIAL_OK_BUTTON_PRESSED = "parking_tutorial_ok_button_pressed";
    public static final String VIEW_PARTICIPATING_PARKINGS_BUTTON_PRESSED = "view_participating_parkings_btn_pressed";
    public static final String VISA_PLUS_TRANSFERS_SELECTED = "visa_plus_transfers_selected";

    //QR
    public static final String QR_REVIEW_INSTANT_QR_PAYMENTS_TURNED_ON = "qr_review_instant_qr_payments_turned_on";
    public static final String QR_REVIEW_INSTANT_QR_PAYMENTS_TURNED_OFF = "qr_review_instant_qr_payments_turned_off";
}
