package com.milelor.athmovil.android.model.responses

/**
 * The `DeleteAccountVerificationCodeResponse` class represents a response object containing the status,
 * data, and errors related to a verification code request for account deletion.
 * @property errors The `errors` property in the `DeleteAccountVerificationCodeResponse` class is
 * used to store information about any errors that occurred during the process of deleting an account
 * and verifying the code.
 */
data class DeleteAccountVerificationCodeResponse(
    var status: String? = "",
    var data: PhoneVerificationResponse,
    var errors: app.model.ErrorDetails
)
