/*
 * Turns the field errors carried by an ErrorException into one ErrorObject from a fixed table, so
 * a screen can show a title and message resource for the first error the table recognises. Table
 * keys include dotted field keys, exception class names and codes such as BTRA_0044, each paired
 * with a title resource id and a message resource id. getFieldErrorMessage walks the exception's
 * errors in their own order and searches the table for each with List.indexOf, which relies on
 * ErrorObject.equals; the first hit ends the search. The table is a public static array shared by
 * every caller, and each lookup reads it through a fresh list view, so later lookups see any
 * change to the array. When nothing matches, or the exception holds no error list, the caller gets
 * null and must handle that.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.exceptions.ErrorException;
import com.milelor.athmovil.android.objects.ErrorObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class that has the purpose of carrying map of all the possible field errors that can be
 * display in screens and the logic to get them.
 *
 */
public class FieldErrorMapper {

    // Each entry maps an error code to a title and a message string resource id (-1 when there is none).
    public static ErrorObject [] FIELD_ERRORS = {
            new ErrorObject("name.error.required", -1, 2131951782),
            new ErrorObject("number.error.required", -1, 2131951787),
            new ErrorObject("number.error.invalid", -1, 2131951786),
            new ErrorObject("number.error.registration.cardInUse", -1, 2131951785),
            new ErrorObject("accountType.error.required", -1, 2131951763),
            new ErrorObject("expirationYear.error.registration.cardExpiration", -1, 2131951773),
            new ErrorObject("number.error.card.maximum", -1, 2131951776),
            new ErrorObject("error.registration.card", -1, 2131951788),
            new ErrorObject("acceptedTermsAndConditions.error.accept.terms.conditions", -1, 2131951762),
            new ErrorObject("activationCredit.error.required", -1, 2131952037),
            new ErrorObject("activationCredit.error.invalid", -1, 2131952037),
            new ErrorObject("activationDebit1.error.required", -1, 2131952037),
            new ErrorObject("activationDebit1.error.invalid", -1, 2131952037),
            new ErrorObject("activationDebit2.error.required", -1, 2131952037),
            new ErrorObject("activationDebit2.error.invalid", -1, 2131952037),
            new ErrorObject("message.card.invalidAmount", -1, 2131952037),
            new ErrorObject("message.card.cardRemoved", -1, 2131951789),
            new ErrorObject("message.card.activateFailed", -1, 2131951973),
            new ErrorObject("username.error.required", -1, 2131952603),
            new ErrorObject("username.error.authentication.blocked", -1, 2131952517),
            new ErrorObject("username.error.authentication.usernameIsNotYourPrimaryPhone", -1, 2131952224),
            new ErrorObject("username.error.passwordReset", -1, 2131952272),
            new ErrorObject("username.error.authentication.invalid", -1, 2131952600),
            new ErrorObject("answer.error.required", -1, 2131951676),
            new ErrorObject("answer.error.authentication.error", -1, 2131951675),
            new ErrorObject("answer.error.authentication", -1, 2131951691),
            new ErrorObject("answer.error.authentication.invalid", -1, 2131951675),
            new ErrorObject("answer.error.authentication.blocked", -1, 2131952597),
            new ErrorObject("password.error.authentication", -1, 2131951878),
            new ErrorObject("password.error.authentication.blocked", 2131951725, 2131952597),
            new ErrorObject("blocked", 2131951725, 2131952597),
            new ErrorObject("password.error.authentication.error", -1, 2131951691),
            new ErrorObject("password.error.authentication", -1, 2131951691),
            new ErrorObject("userid.error.email.invalidEmail", -1, 2131951932),
            new ErrorObject("userid.error.authentication.blocked", -1, 2131952517),
            new ErrorObject("ssoMessage.error.sso.customer.disabled", -1, 2131952598),
            new ErrorObject("username.error.authentication.accountDisabled", 2131951647, 2131951646),
            new ErrorObject("ssoMessage.error.sso.login", -1, 2131952604),
            new ErrorObject("com.athm.exception.sso.LoginException", -1, 2131952604),
            new ErrorObject("username.error.authentication.mailNotRegistered", 2131951935, 2131951934),
            new ErrorObject("username.error.authentication.mailNotVerified", 2131951937, 2131951936),
            new ErrorObject("username.error.authentication.usernameNotRegistered", 2131952602, 2131952601),
            new ErrorObject("username.error.authentication.rsaBlacklisted", 2131951725, 2131952448),
            new ErrorObject("username.error.authentication.blockedAccount", 2131951725, 2131951724),
            new ErrorObject("com.athm.exception.EmailNotRegisteredException", 2131952040, 2131952039),
            new ErrorObject("com.athm.exception.UsernameNotRegisteredException", 2131952040, 2131952039),
            new ErrorObject("com.athm.exception.InvalidPasswordException", 2131952040, 2131952039),
            new ErrorObject("com.athm.exception.InvalidAuthenticationException", -1, 2131951691),
            new ErrorObject("com.athm.exception.PrimaryPhoneException", -1, 2131951972),
            new ErrorObject("com.athm.exception.AuthenticationInternalServerErrorException", -1, 2131951691),
            new ErrorObject("com.athm.exception.InvalidUsernameException", -1, 2131952601),
            new ErrorObject("com.athm.exception.InvalidEmailException", -1, 2131952041),
            new ErrorObject("com.athm.exception.CustomerATHMLockedException", 2131952064, 2131952063),
            new ErrorObject("com.athm.exception.RSA.RSAUserStatusLockedException", 2131952064, 2131952063),
            new ErrorObject("com.athm.exception.CustomerDisabledException", -1, 2131951908),
            new ErrorObject("com.athm.exception.CustomerDisabledFraudException", -1, 2131952327),
            new ErrorObject("com.athm.exception.DeviceNotAuthorizedException", 2131951695, 2131951694),
            new ErrorObject("com.athm.exception.DeviceNotAllowedException", 2131951906, 2131951905),
            new ErrorObject("com.athm.exception.RSA.RSAResponseException", -1, 2131952449),
            new ErrorObject("password.error.required", -1, 2131952271),
            new ErrorObject("passwordConfirm.error.required", -1, 2131952264),
            new ErrorObject("password.error.invalidPassword", -1, 2131952650),
            new ErrorObject("password.error.passwordWeak", -1, 2131952274),
            new ErrorObject("passwordConfirm.error.notEqual", -1, 2131952263),
            new ErrorObject("password.error.passwordMustNotIncludeUsername", -1, 2131952269),
            new ErrorObject("password.error.passwordMustIncludeNumber", -1, 2131952267),
            new ErrorObject("password.error.passwordMustNotIncludeSequence", -1, 2131952268),
            new ErrorObject("password.error.passwordNotLongEnough", -1, 2131952270),
            new ErrorObject("password.error.passwordEqualToPrevious", -1, 2131952265),
            new ErrorObject("currentPassword.error.authentication", -1, 2131951878),
            new ErrorObject("answer1.error.required", -1, 2131951672),
            new ErrorObject("answer2.error.required", -1, 2131951673),
            new ErrorObject("answer3.error.required", -1, 2131951674),
            new ErrorObject("toCardHash.error.required", -1, 2131951674),
            new ErrorObject("toCardHash.error.transfer.notEqual", -1, 2131951783),
            new ErrorObject("toPhone.error.required", -1, 2131952535),
            new ErrorObject("toPhone.error.transfer.primaryPhone", -1, 2131952534),
            new ErrorObject("toPhone.error.invalid", -1, 2131952533),
            new ErrorObject("amount.error.required", -1, 2131952530),
            new ErrorObject("amount.error.invalid", -1, 2131952529),
            new ErrorObject("amount.error.transfer.minimumOneDollar", -1, 2131952116),
            new ErrorObject("amount.error.transfer.singleAmountExceed", -1, 2131952507),
            new ErrorObject("amount.error.transfer.dailyAmountExceed", 2131951880, 2131952035),
            new ErrorObject("amount.error.transfer.dailyAmountByCardExceed", 2131951880, 2131951772),
            new ErrorObject("amount.error.transfer.businessdailyAmountByCardExceed", 2131951880, 2131951772),
            new ErrorObject("amount.error.transfer.P2PlimitExceeded", -1, 2131952248),
            new ErrorObject("amount.error.transfer.insuficcientFunds", -1, 2131952036),
            new ErrorObject("amount.error.transfer.balanceNotAvailable", -1, 2131951706),
            new ErrorObject("amount.error.transfer.balanceAvailableNextSession", -1, 2131951705),
            new ErrorObject("amount.error.transfer.contactCustomerService", -1, 2131951865),
            new ErrorObject("amount.error.transfer.customerDailyAmountExceed", 2131951880, 2131952035),
            new ErrorObject("amount.error.transfer.customerSingleAmountExceed", -1, 2131952507),
            new ErrorObject("targetPath.error.transfer.businessDailyAmountExceed", -1, 2131952245),
            new ErrorObject("sourceCardHash.error.transfer.businessSameCard", -1, 2131952246),
            new ErrorObject("error.transfer.transaction.36", 2131952009, 2131952441),
            new ErrorObject("error.transfer.transaction.91", 2131952009, 2131952442),
            new ErrorObject("error.transfer.rechargeDailyAmountByCardExceed", 2131951880, 2131952388),
            new ErrorObject("error.transfer.rechargeDailyAmountByInstitutionExceed", 2131951880, 2131952395),
            new ErrorObject("error.transfer.rechargeInsufficientFunds", 2131952397, 2131952396),
            new ErrorObject("network.error.maintenance", 2131951679, 2131952481),
            new ErrorObject("network.error.no.connection", 2131952215, 2131952335),
            new ErrorObject("network.error.unknown", 2131952011, 2131952010),
            new ErrorObject("network.error.recharge.declined", 2131952394, 2131952310),
            new ErrorObject("network.error.transfer.declined", 2131952549, 2131952548),
            new ErrorObject("network.error.recharge", 2131952394, 2131952393),
            new ErrorObject("error.system", 2131952011, 2131952010),
            new ErrorObject("network.error.rate.limit", 2131952378, 2131952377),
            new ErrorObject("network.error.certificate.pinning.failure", 2131952587, 2131952586),
            new ErrorObject("network.error.session.expired", 2131952485, 2131952484),
            new ErrorObject("com.athm.exception.RegainAccessPhoneException", -1, 2131952328),
            new ErrorObject("com.athm.exception.RegainAccessCardException", -1, 2131952408),
            new ErrorObject("com.athm.exception.RegainAccessException", -1, 2131952408),
            new ErrorObject("com.athm.exception.RegainAccessValidationCodeFailException", -1, 2131952038),
            new ErrorObject("com.athm.exception.RegainAccessValidationCodeResendException", -1, 2131952038),
            new ErrorObject("com.athm.exception.PasswordFormatException", -1, 2131952650),
            new ErrorObject("com.athm.exception.FailValidationException", -1, 2131952038),
            new ErrorObject("com.athm.exception.EmailAlreadyRegisteredException", -1, 2131951938),
            new ErrorObject("com.athm.exception.CustomerDisabledFraudException", -1, 2131952327),
            new ErrorObject("com.athm.exception.EnrollmentValidationCodeFailException", -1, 2131952038),
            new ErrorObject("com.athm.exception.EnrollmentValidationCodeResendException", -1, 2131952038),
            new ErrorObject("com.athm.exception.InvalidPhoneNumberException", -1, 2131952045),
            new ErrorObject("com.athm.exception.InvalidEmailFormatException", -1, 2131952041),
            new ErrorObject("com.athm.exception.EnrollmentProcessException", -1, 2131952038),
            new ErrorObject("com.athm.exception.EmailAlreadyRegisteredException", -1, 2131951938),
            new ErrorObject("com.athm.exception.ChangeEmailValidationCodeFailException", -1, 2131952038),
            new ErrorObject("CUSTOMERCARD_NOT_FOUND_EXCEPTION", 2131952011, 2131952010),
            new ErrorObject("CUSTOMERCARD_IS_PRIMARY_EXCEPTION", 2131952011, 2131952010),
            new ErrorObject("com.athm.exception.CustomerPendingFraudVerificationException", 2131952541, 2131952540),
            new ErrorObject("com.athm.exception.CustomerPendingFraudDelayedProcessException", 2131952541, 2131951879),
            new ErrorObject("BTRA_0002", 2131952541, 2131952540),
            new ErrorObject("BTRA_0044", 2131951880, 2131952035),
            new ErrorObject("BTRA_0045", 2131951880, 2131951772),
            new ErrorObject("BTRA_0402", 2131951738, 2131951890),
            new ErrorObject("BTRA_0018", 2131951753, 2131952198),
            new ErrorObject("BTRA_0031", 2131951753, 2131952198),
            new ErrorObject("BTRA_0035", 2131951753, 2131952198),
            new ErrorObject("BTRA_0036", 2131951753, 2131952198),
            new ErrorObject("BTRA_0009", 2131951753, 2131952198),
            new ErrorObject("BTRA_0039", 2131951753, 2131952198),
            new ErrorObject("BTRA_0403", 2131951753, 2131952198),
            new ErrorObject("PCUS_0008", 2131951753, 2131952198),
            new ErrorObject("BTRA_0001", 2131951753, 2131952198),
            new ErrorObject("FGATE_0016", 2131952223, 2131952222),
            new ErrorObject("PCUS_0009", 2131952220, 2131952319),
            new ErrorObject("BTRA_0061", 2131952293, 2131952292),
            new ErrorObject("BTRA_0062", 2131952293, 2131952292),
            new ErrorObject("BTRA_0063", 2131952293, 2131952292),
            new ErrorObject("BTRA_0064", 2131952291, 2131952290),
            new ErrorObject("BTRA_0065", 2131952291, 2131952290),
            new ErrorObject("BTRA_0066", 2131952297, 2131952296),
            new ErrorObject("AUTH_1031", 2131952409, 2131952408),
            new ErrorObject("AUTH_1122", 2131951679, 2131952038),
            new ErrorObject("AUTH_1119", 2131951679, 2131952274),
            new ErrorObject("BTRA_0015", 2131952291, 2131952290),
            new ErrorObject("BTRA_0016", 2131952291, 2131952290),
            new ErrorObject("com.athm.exception.ModifyCustomerPhoneNumberCodeResendException", -1, 2131952038),
            new ErrorObject("com.athm.exception.ModifyCustomerPhoneNumberProcessException", -1, 2131951971),
            new ErrorObject("com.athm.exception.ModifyCustomerPhoneNumberValidationCodeFailException", -1, 2131952038),
            new ErrorObject("com.athm.exception.RSAInvalidUserStatusException", 2131952485, 2131952448),
            new ErrorObject("com.athm.exception.InvalidCustomerStatusException", 2131951986, 2131951987),
            new ErrorObject("com.athm.exception.UnregisterPasswordConfirmationException", -1, 2131951878),
            new ErrorObject("com.athm.exception.UnregisterPhoneNumberConfirmationException", -1, 2131952038),
            new ErrorObject("PTRA_0012", 2131951880, 2131952035),
            new ErrorObject("PTRA_0013", 2131951880, 2131951772),
            new ErrorObject("PCUS_0012", -1, 2131952534),
            new ErrorObject("PTRA_0005", 2131952541, 2131952540),
            new ErrorObject("PTRA_0018", 2131952541, 2131951879),
            new ErrorObject("PCUS_0019", 2131952049, 2131952048),
            new ErrorObject("PCUS_0006", 2131952049, 2131952048),
            new ErrorObject("PTRA_0034", 2131952573, 2131952572),
            new ErrorObject("BTRA_0004", 2131951880, 2131951772),
            new ErrorObject("BTRA_0005", 2131952009, 2131952441),
            new ErrorObject("BTRA_0003", -1, 2131952246),
            new ErrorObject("BTRA_0056", 2131952541, 2131952540),
            new ErrorObject("DONATION_ERROR", 2131952009, 2131952347),
            new ErrorObject("PCUS_0037", -1, 2131951938),
            new ErrorObject("PCUS_0003", -1, 2131951932),
            new ErrorObject("PCUS_0057", 2131951986, 2131952482),
            new ErrorObject("PCUS_0044", -1, 2131952484),
            new ErrorObject("PCUS_0065", 2131952575, 2131952574),
            new ErrorObject("PCUS_0042", -1, 2131952484),
            new ErrorObject("PCUS_0061", -1, 2131952038),
            new ErrorObject("PCUS_0059", -1, 2131952038),
            new ErrorObject("PCUS_0063", -1, 2131952484),
            new ErrorObject("PCUS_0064", 2131952575, 2131952574),
            new ErrorObject("PCUS_0048", -1, 2131952484),
            new ErrorObject("PCUS_0077", -1, -1),
            new ErrorObject("PCUS_0078", 2131952575, 2131952574),
            new ErrorObject("PCUS_0066", -1, 2131952484),
            new ErrorObject("PCUS_0069", -1, 2131952484),
            new ErrorObject("PCUS_0070", -1, 2131952484),
            new ErrorObject("PCUS_0071", -1, 2131952484),
            new ErrorObject("PCUS_0076", 2131952536, 2131952331),
            new ErrorObject("PCUS_0065", 2131952575, 2131952574),
            new ErrorObject("PCUS_0064", 2131952575, 2131952574),
            new ErrorObject("PCUS_0063", -1, 2131952484),
            new ErrorObject("PCUS_0057", 2131951986, 2131952482),
            new ErrorObject("PCUS_0048", -1, 2131952484),
            new ErrorObject("PCUS_0061", -1, 2131952038),
            new ErrorObject("PCUS_0059", -1, 2131952038),
            new ErrorObject("PCUS_0077", -1, -1),
            new ErrorObject("PCUS_0078", 2131952575, 2131952574),
            new ErrorObject("PCUS_0066", -1, 2131952484),
            new ErrorObject("PCUS_0069", -1, 2131952484),
            new ErrorObject("PCUS_0070", -1, 2131952484),
            new ErrorObject("PCUS_0071", -1, 2131952484),
            new ErrorObject("PCUS_0076", 2131952536, 2131952331),
            new ErrorObject("AUTH_1035", -1, 2131951938),
            new ErrorObject("AUTH_1029", -1, 2131952042),
            new ErrorObject("AUTH_1034", 2131952043, 2131952327),
            new ErrorObject("AUTH_1122", -1, 2131952038),
            new ErrorObject("AUTH_1125", -1, 2131952038),
            new ErrorObject("AUTH_1126", -1, 2131952038),
            new ErrorObject("AUTH_1127", -1, 2131952038),
            new ErrorObject("AUTH_1036", -1, 2131951971),
            new ErrorObject("AUTH_1030", -1, 2131952044),
            new ErrorObject("AUTH_1040", -1, 2131951938),
            new ErrorObject("AUTH_1119", 2131951679, 2131952274),
            new ErrorObject("CAI_0018", 2131952569, 2131952570),
            new ErrorObject("CAI_0019", 2131952569, 2131952571),
            new ErrorObject("CAI_0022", 2131952577, 2131952576),
            new ErrorObject("PCUS_0087", 2131951864, 2131951863),
            new ErrorObject("PCUS_0078", 2131951867, 2131951866),
            new ErrorObject("PCUS_0088", 2131951869, 2131951868),
            new ErrorObject("PCUS_0091", 2131952544, 2131952543),
            new ErrorObject("CAI_0032", 2131952439, 2131952438),
            new ErrorObject("PCUS_0046", 2131952011, 2131951790),
            new ErrorObject("PCUS_0067", 2131952011, 2131951791),
            new ErrorObject("PCUS_0068", 2131952011, 2131951761),
            new ErrorObject("PCUS_0092", 2131951771, 2131951770),
            new ErrorObject("PCUS_0093", 2131952011, 2131952010),
            new ErrorObject("PCUS_0090", 2131951765, 2131951764),
            new ErrorObject("PCUS_0020", 2131951769, 2131951768),
            new ErrorObject("PCUS_0013", 2131952011, 2131952010),
            new ErrorObject("PCUS_0001", 2131952011, 2131952010),
            new ErrorObject("PCUS_9999", 2131952011, 2131952010)
    };

    /**
     * Utility method that will be in charge of returning a ErrorObject based on the field errors that might hold the
     * ErrorException.
     *
     * @param errorException refers to the ErrorException that contains field errors information regarding the current
     *                       issue when trying to contact the server (web service).
     * @return ErrorObject that represents the object that matches with the possibility of the list of field errors
     * with a defined ErrorObject.
     */
    public static ErrorObject getFieldErrorMessage(ErrorException errorException) {
        // errorException must not be null, because the getter is called on it directly. The list
        // it returns may be null, and the check below handles that case. The order of this list
        // decides which error wins.
        ArrayList<ErrorObject> errors = errorException.getFieldErrors();
        // Arrays.asList wraps FIELD_ERRORS without copying it, giving a fixed-size view over the
        // shared array. The view is built on each call only to get indexOf, so the cost is one
        // small wrapper, not a copy of the table.
        List<ErrorObject> possibleMessages = Arrays.asList(FIELD_ERRORS);

        // Stays null unless a match is found. The method therefore returns null for a null list,
        // an empty list, or a list whose errors all miss the table.
        ErrorObject fieldErrorMessage = null;
        // Handles an exception that carries no field error list at all; without this check the
        // for-each loop would throw NullPointerException.
        if (errors != null) {
            // Priority follows the exception's list, not the table. For errors [A, B], where A
            // equals the table entry at index 40 and B equals the one at index 0, A is returned
            // because it is checked first. Errors that match nothing are skipped.
            for (ErrorObject error : errors) {
                // indexOf scans the table from index 0 and calls error.equals on each entry, so
                // whatever ErrorObject.equals compares decides a hit. If several table entries
                // equal the error, the lowest index is returned. A null element in the exception's
                // list simply misses, because the table holds no null entries. Each call is a
                // linear scan, so one lookup costs up to (number of errors) × (table length)
                // comparisons.
                int indexPossibleErrors = possibleMessages.indexOf(error);
                // -1 is the value indexOf returns on a miss. On a miss the loop moves on to the
                // exception's next error.
                if (indexPossibleErrors != -1) {
                    // Returns the table's own instance, not the exception's error, so the title
                    // and message ids come from the table. Example: an error equal to the table's
                    // BTRA_0044 entry yields that entry, with title 2131951880 and message
                    // 2131952035, whatever ids the exception's object held.
                    fieldErrorMessage = possibleMessages.get(indexPossibleErrors);
                    // Stops at the first recognised error; later errors in the list are not
                    // examined, even if they would also match.
                    break;
                }
            }
        }
        // null here means no recognised error, so callers must check for null before reading any
        // resource id from the result.
        return fieldErrorMessage;
    }
}
