/*
 * Carries a nullable error message and error code, each defaulting to an empty string.
 */
package com.milelor.athmovil.android.model.responses

data class ErrorResponse(var errorMessage: String? = "",
                         var errorCode: String? = "") {
    override fun toString(): String =
        "ResponseError(errorMessage=$errorMessage, errorCode=$errorCode)"
}
