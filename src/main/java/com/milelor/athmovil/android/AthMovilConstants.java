/*
 * Holds app-wide constant values: language codes, string keys, timeouts, date patterns, list type
 * codes, and enums that name screens, dialogs, payment kinds and web views. The nested AppConfig
 * and DateFormats classes build shared SimpleDateFormat instances from the outer LOCALE. That
 * field is read when each nested class is first initialized, which runs the outer class's
 * initializer, so its place below them in the source does not leave them with a null locale.
 */
package com.milelor.athmovil.android;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants shared across the app.
 */
public class AthMovilConstants {


    /**
     * Two-letter ISO 639 language codes in the form Locale accepts: "en" for English and "es" for
     * Spanish.
     */
    public static final String EN_LANGUAGE_CODE = "en";
    public static final String ES_LANGUAGE_CODE = "es";

    public static final String IS_ROOTED = "isRooted";
    public static final String EMPTY_RESPONSE_BODY = "network.error.unknown";
    public static final String NO_INTERNET_CONNECTION = "network.error.no.connection";
    public static final int AMOUNT_STRING_LEN = 6;
    public static final long VIBRATION_TIME_MILLIS = 500L;


    public static class AppConfig {
        /**
         * Four-digit year, two-digit month and day, a literal T quoted so it is not read as a
         * pattern letter, and 24-hour time to the second. There is no zone field, so the formatter
         * reads and writes times in its own default time zone.
         */
        public static final String DATE_FORMAT_TRANSACTION2 = "yyyy-MM-dd'T'HH:mm:ss";
        /**
         * Built once from the pattern above and LOCALE; the US locale keeps digits and field text
         * the same whatever the device language is.
         */
        public static final SimpleDateFormat DATE_FORMATTER_TRANSACTION2 = new SimpleDateFormat(DATE_FORMAT_TRANSACTION2, LOCALE);
        /**
         * Request timeouts in seconds: 30 normally, and 60 (twice as long) for the DEV variant.
         */
        public static final int APP_REQUEST_TIMEOUT_IN_SECONDS = 30;
        public static final int APP_REQUEST_TIMEOUT_IN_SECONDS_DEV = 60;
        public static final int FIREBASE_REQUEST_TIMEOUT_IN_SECONDS = 10;
        public static final String TUTORIAL_COUNT_KEY = "p2p_qr_tutorial_count";
        /**
         * One or more letters, digits, dots, underscores or hyphens, then @, then a domain run
         * from the same set, then one or more literal dots, then a final run from the last
         * character class.
         */
        public static final String regexEmail = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+";

        public static final String LOGOS_LAST_REQUEST_KEY = "logosLastRequest";
        public static final String SAVED_DASHBOARD_TRANSFER_TYPE_CARDS_ORDER_KEY = "savedDashboardTransferTypeCardsOrderKey";
        /**
         * Distinct codes 1, 2 and 3 tell header rows, item rows and request item rows apart; any
         * change must keep them unique.
         */
        public static final int LIST_TYPE_HEADER = 1;
        public static final int LIST_TYPE_ITEM = 2;
        public static final int LIST_REQUEST_TYPE_ITEM = 3;
        public static final String AWS_PROXY_URL = "\\10.\\1.\\32.\\228";
    }

    public static class DateFormats {
        /**
         * Eight digits with no separators: four for the year, two for the month, two for the day.
         */
        public static final String DATE_FORMAT_NUMBER = "yyyyMMdd";
        /**
         * Slash-separated month, day and year, 24-hour time, and Z, which writes the zone as a
         * signed four-digit offset such as -0400.
         */
        public static final String DATE_FORMAT_TRANSACTION = "MM/dd/yyyy HH:mm:ss Z";

        public static final SimpleDateFormat DATE_FORMATTER_TRANSACTION = new SimpleDateFormat(DATE_FORMAT_TRANSACTION, LOCALE);
    }

    /**
     * Locale.US, used by both shared formatters above.
     */
    public static final Locale LOCALE = Locale.US;

    public enum FragmentRequestCode {
        SELECT_PATH,
        SELECT_AMOUNT,
        SELECT_CONTACT,
        SELECT_CARRIER,
        SELECT_PLAN,
        REVIEW,
        CONFIRMATION,
        ALL_AMOUNTS_KEY,
        SING_UP_PERSONAL_INFO,
        REGAIN_ACCESS_INITIAL,
        VERIFICATION_CODE,
        NEW_PASSWORD,
        REGAIN_ACCESS_NO_CARDS,
        VERIFICATION_CODE_RESEND,
        SHOW_ERROR_ALERT,
        PASSCODE_BLOCKED,
        SHOW_ERROR_ALERT_PASSCODE,
        RESULT_CODE_REGAIN,
        SING_UP_CONTACT_INFO,
        SING_UP_EMAIL_VERIFICATION,

        SING_UP_PHONE_VERIFICATION,
        REQUEST_CODE_PASSWORD_VALIDATED,
        SETTINGS_CHANGE_PASSWORD_SUCCESS,
        SETTINGS_CHANGE_PASSWORD_ERROR,
        SELECT_CARD_TO,
        SELECT_CARD_FROM,

        VERIFICATION_CODE_EMAIL,
        VERIFICATION_CODE_PHONE,
        CONFIRM_PASSWORD_SUCCESS,
        SEND_ANSWER_DELETE_ACCOUNT_SUCCESS,
        DELETE_ACCOUNT_VALIDATE_PHONE_SUCCESS,
        NOT_AUTHORIZED_EXCEPTION_CODE,
        SHOW_ADD_CARD_VIEW,
        SHOW_WALLET_DETAILS_VIEW,
        SHOW_UPDATE_CARD_VIEW
    }

    public enum AlertDialogId {
        ERROR,
        ERROR_BACK,
        LOGOUT,
        RESULT_IS_OK,
        CANCEL_PENDING_TRANSFER,
        BLOCKED_REGAIN_ACCESS,
        DELETE_LINKED_ACCOUNT,
        BUSINESS_UNAVAILABLE,
        KEEP_WAITING_FOR_POS,
        TIME_OUT_CANCEL,
        INSUFFICIENT_FUNDS,
        FI_LIMIT_REACHED,
        CARD_LIMIT_REACHED,
        NO_CONNECTION,
        AUTHORIZED_DEVICES_ERROR,
        DEAUTHORIZE_DEVICE,
        SCAN_QR_CONFIRMATION,
        CANCEL_PAYMENT_SERVICE,
        EXPIRED_PAYMENT_SERVICE,
        NO_CARDS_CONFIRMATION,
        QR_TERMS_AND_CONDITIONS_CONFIRMATION,
        CLOSE_VIEW,
        DECLINE_REQUEST,
        BLOCK_CONTACT,
        UNBLOCK_CONTACT,
        PURCHASE_CARD_ERROR,
        ICON_CHANGE,
        CONFIRMATION,
        CONFIRMATION_BACK,
        SECURITY_QUESTIONS_UPDATED
    }

    /**
     * PURCHASE is the value the push service sets as the transfer type before it opens
     * PurchaseActivity.
     */
    public enum SendMoneyType {
        TO_USER,
        TO_CARD,
        TO_BUSINESS,
        TO_CHARITY,
        PURCHASE,
        TO_SERVICE,
        RECHARGE,
        TO_POS,
        TO_PUMP,
        PARKING,
        EV_CHARGING,
        VISA_PLUS,
        REQUEST_MONEY
    }

    public enum SendMoneySubType {
        TO_USER_QR,
        TO_BUSINESS_QR,
        COMPLETE_REQUEST_MONEY
    }

    public enum QuebecConfirmationScreens {
        COMPLETED,
        CONFIRM_WITH_CASHIER,
        PENDING_REGAIN_ACCESS_VERIFICATION
    }

    public enum WebViewId {
        ADD_CARD,
        EDIT_CARD,
        ACTIVATE_CARD,
        PRIVACY_POLICY,
        HElP,
        TERMS_AND_CONDITIONS,
        REGAIN_ACCESS,
        NEW_TERMS,
        EMAIL_VALIDATION,
        ENROLLMENT,
        FAQS,
        CHANGE_PHONE,
        CHANGE_EMAIL,
        CHANGE_NOTIFICATION
    }

    public enum ThemeOptions {
        DEFAULT,
        HIGH_CONTRAST
    }

    public enum InsetsType {
        ALL,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        HORIZONTAL,
        VERTICAL
    }
}
