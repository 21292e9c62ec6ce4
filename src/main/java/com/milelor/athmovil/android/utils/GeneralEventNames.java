/*
 * Holds public string constants for settings, password, passcode and phone-number updates, account
 * removal, tip choices and QR screens. It is one link in the chain where RequestMoneyEventNames is
 * extended by PaymentEventNames, then by this class, then by EventTracking. It has no behaviour,
 * and its constants reach callers through EventTracking.
 */
package com.milelor.athmovil.android.utils;

/**
 * Package-private, so code outside this package reaches these constants only through the public
 * subclass EventTracking. Extending PaymentEventNames lets the chain collect every group into one
 * type.
 */
class GeneralEventNames extends PaymentEventNames {
    /**
     * Each toggle gets a pair of values, one per state, such as
     * update_password_new_password_show_on and update_password_new_password_show_off, rather than
     * one value with a flag.
     */
    public static final String UPDATE_PASSWORD_NEW_PASSWORD_SHOW_ON = "update_password_new_password_show_on";
    public static final String UPDATE_PASSWORD_NEW_PASSWORD_SHOW_OFF = "update_password_new_password_show_off";
    public static final String UPDATE_PASSWORD_EXIT_BUTTON_SELECTED = "update_password_exit_button_selected";
    public static final String UPDATE_PASSWORD_SWIPE_DOWN = "update_password_swipe_down";
    /**
     * From here the values shorten password to pass while the names keep PASSWORD, so these events
     * must be looked up by value.
     */
    public static final String UPDATE_PASSWORD_CURRENT_PASSWORD_SHOW_ON = "update_password_current_pass_show_on";
    public static final String UPDATE_PASSWORD_CONFIRM_PASSWORD_SHOW_ON = "update_password_confirm_pass_show_on";
    public static final String UPDATE_PASSWORD_CURRENT_PASSWORD_SHOW_OFF = "update_password_current_pass_show_off";
    public static final String UPDATE_PASSWORD_CONFIRM_PASSWORD_SHOW_OFF = "update_password_confirm_pass_show_off";
    public static final String UPDATE_PASSWORD_OPTION_SELECTED = "update_password_option_selected";
    public static final String UPDATE_PASSWORD_FAB_ENABLED = "update_password_fab_enabled";
    public static final String UPDATE_PASSWORD_FAB_SELECTED = "update_password_fab_selected";

    public static final String AUTHORIZED_DEVICES_OPTION_SELECTED = "authorized_devices_option_selected";
    public static final String AUTHORIZED_DEVICES_EXIT_BUTTON_SELECTED = "authorized_devices_exit_button_selected";
    public static final String AUTHORIZED_DEVICES_SWIPE_DOWN = "authorized_devices_swipe_down";

    public static final String ENTER_NEW_PASSCODE = "enter_new_passcode";
    public static final String CONFIRM_NEW_PASSCODE = "confirm_new_passcode";
    /**
     * The name ends in SELECT, but the value ends in selected.
     */
    public static final String ENTER_NEW_PASSCODE_OPTION_SELECT = "enter_new_passcode_option_selected";
    public static final String CONFIRM_NEW_PASSCODE_NOT_EQUAL = "confirm_new_passcode_not_equal";
    public static final String ENTER_NEW_PASSCODE_UPDATED = "enter_new_passcode_updated";
    public static final String ENTER_NEW_PASSCODE_EXIT_BTN_SELECTED = "enter_new_passcode_exit_btn_selected";
    public static final String CONFIRM_NEW_PASSCODE_EXIT_BTN_SELECTED = "confirm_new_passcode_exit_btn_selected";

    public static final String UPDATE_YOUR_PHONE_NUMBER_SELECTED = "update_your_phone_number_selected";
    /**
     * The value starts with update_phone_number and leaves out the your found in its name and in
     * the neighbouring values.
     */
    public static final String UPDATE_YOUR_PHONE_NUMBER_EXIT_BUTTON_SELECTED = "update_phone_number_exit_button_selected";
    public static final String UPDATE_YOUR_PHONE_NUMBER_FAB_SELECTED = "update_your_phone_number_fab_selected";
    public static final String UPDATE_YOUR_PHONE_NUMBER_FAB_ENABLED = "update_your_phone_number_fab_enabled";

    public static final String SENT_AND_RECEIVED_TRANSFERS_SELECTED = "sent_and_received_transfers_selected";
    /**
     * Each tip choice is its own value: other, none, first, second and third.
     */
    public static final String PAY_REVIEW_OTHER_TIP_SELECTED = "pay_review_other_tip_selected";
    public static final String PAY_REVIEW_NO_TIP_SELECTED = "pay_review_no_tip_selected";
    public static final String PAY_REVIEW_FIRST_TIP_SELECTED = "pay_review_first_tip_selected";
    public static final String PAY_REVIEW_SECOND_TIP_SELECTED = "pay_review_second_tip_selected";
    public static final String PAY_REVIEW_THIRD_TIP_SELECTED = "pay_review_third_tip_selected";

    public static final String DELETE_MY_ACCOUNT_OPTION_SELECTED = "delete_my_account_option_selected";
    public static final String REMOVE_ACCESS_CANCEL_OPTION_SELECTED = "remove_access_cancel_option_selected";
    public static final String REMOVE_ACCESS_CONFIRMED_OPTION_SELECTED = "remove_access_confirmed_option_selected";

    public static final String VERIFY_NEW_PHONE_NUMBER_SWIPE_DOWN = "verify_new_phone_number_swipe_down";
    public static final String VERIFY_NEW_PHONE_NUMBER_FAB_ENABLED = "verify_new_phone_number_fab_enabled";
    public static final String VERIFY_NEW_PHONE_NUMBER_FAB_SELECTED = "verify_new_phone_number_fab_selected";
    public static final String VERIFY_NEW_PHONE_RESEND_CODE_SELECTED = "verify_new_phone_resend_code_selected";

    // QR
    public static final String SCAN_QR_CODE_DEFAULT_SCREEN = "scan_qr_code_default_screen";
    public static final String QR_CODE_TERMS_AND_CONDITIONS_ACCEPTED = "qr_code_terms_and_conditions_accepted";
    public static final String P2P_QR_CODE_TRANSFER_NOW_BUTTON = "p2p_qr_code_transfer_now_button";
    public static final String DASHBOARD_QR_ICON_SELECTED = "dashboard_qr_icon_selected";
    public static final String CHOOSE_PATH_QR_ICON_SELECTED = "choose_path_qr_icon_selected";
    public static final String SHORTCUT_SCAN_QR_CODE_SELECTED = "shortcut_scan_qr_code_selected";
    public static final String EXIT_QR_CODE_SCREEN_SELECTED = "exit_qr_code_screen_selected";
    /**
     * Flash on and off get separate values, like the other toggles.
     */
    public static final String QR_CODE_FLASH_ON = "qr_code_flash_on";
    public static final String QR_CODE_FLASH_OFF = "qr_code_flash_off";
    public static final String SHOW_MY_QR_OPTION_SELECTED = "show_my_qr_option_selected";
    public static final String SHARE_P2P_QR_CODE = "share_p2p_qr_code";
    public static final String SHARE_MY_QR_CODE_SELECTED = "share_my_qr_code_selected";
}
