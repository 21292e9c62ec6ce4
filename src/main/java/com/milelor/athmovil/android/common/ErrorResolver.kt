package com.milelor.athmovil.android.common

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonSyntaxException
import app.model.ErrorResponse
import java.io.IOException
import retrofit2.Response

/** Callable as `ErrorResolver.validateFailure(...)` from Kotlin and Java alike. */
object ErrorResolver {
    @JvmStatic
    fun validateFailure(response: String?): ErrorObject = com.milelor.athmovil.android.common.validateFailure(response)

    @JvmStatic
    fun validateResponseCode(response: Response<*>): ErrorObject =
        com.milelor.athmovil.android.common.validateResponseCode(response)
}

/**
 * The [validateFailure] method in Kotlin is responsible for processing and validating errors in the
 * received [response].
 * @param response The JSON string representing an error response that needs to be validated and
 * processed.
 * @return `ErrorObject` instance when calling [validateFailure] with a JSON string representing an
 * error response.
 */
internal fun validateFailure(response: String?): ErrorObject {
    var errorMessage: ErrorObject?

    var errorResponse = ErrorResponse()
    // The raw text is kept as the code to look up whenever it is blank or fails to parse as JSON.
    errorResponse.errorcode = response

    try {
        if (!response.isNullOrBlank()) {
            // A successful parse replaces the raw text, so the code then comes only from the JSON
            // fields.
            errorResponse = JsonUtils.fromJson(response, ErrorResponse::class.java)
        }
    } catch (e: JsonSyntaxException) {
        AppManager.submitException(e)
    }

    // Lookup order is top-level errorcode, then nested errors.errorCode, then the unknown-error
    // key.
    errorMessage = AthMovilUtils.checkForErrors(errorResponse.errorcode)
    if (errorMessage == null) {
        errorMessage = AthMovilUtils.checkForErrors(errorResponse.errors?.errorCode)
    }
    if (errorMessage == null) {
        errorMessage = AthMovilUtils.checkForErrors("network.error.unknown")
    }

    // This relies on checkForErrors returning a value for "network.error.unknown"; a null there
    // throws here.
    return errorMessage!!
}

/**
 * This function determines the appropriate error message based on the [Response] code and returns an
 * [ErrorObject] containing details of the error.
 * @param response The parameter `response` is of type `Response<*>`, which represents the HTTP response
 * from a network request. It contains information about the status code, headers, body of the response,
 * and other details. In this code, the response is checked for different status codes to
 * determine the appropriate error message
 */
internal fun validateResponseCode(response: Response<*>): ErrorObject {
    return validateFailure(
        when {
            response.code() == 401 -> {
                "network.error.session.expired"
            }
            // Only a 409 body is parsed for a specific code; a missing body reaches
            // validateFailure as null and ends as unknown.
            response.code() == 409 -> {
                try {
                    response.errorBody()?.string()
                } catch (e: IOException) {
                    AppManager.submitException(e)
                    "network.error.unknown"
                }
            }
            // Every status from 500 upward maps to maintenance.
            response.code() >= 500 -> {
                "network.error.maintenance"
            }
            else -> "network.error.unknown"
        }
    )
}
