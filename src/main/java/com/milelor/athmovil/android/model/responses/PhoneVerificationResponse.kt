/*
 * Reports the outcome flags of a phone verification exchange plus an optional authorization token;
 * every flag defaults to false.
 */
package com.milelor.athmovil.android.model.responses

/**
 * The token has no default, so each construction must pass it, even as null.
 */
data class PhoneVerificationResponse(var sendValidationCodeSuccessful: Boolean = false,
                                     var verifyPhoneNumberSuccessful: Boolean = false,
                                     var deleteAccount: Boolean = false,
                                     var token: AuthorizationTokenResponse?) {
    /**
     * Prints under the label ResponseData and nests the token's own toString output.
     */
    override fun toString(): String =
        "ResponseData(sendValidationCodeSuccessful=$sendValidationCodeSuccessful" +
            ", verifyPhoneNumberSuccessful=$verifyPhoneNumberSuccessful, deleteAccount=$deleteAccount" +
            ", token=$token)"
}
