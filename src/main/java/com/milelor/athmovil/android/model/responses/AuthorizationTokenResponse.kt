package com.milelor.athmovil.android.model.responses

/**
 * This Kotlin data class represents an authorization token response containing a nullable access token
 * string.
 * @property accessToken The `accessToken` property is a nullable String that represents the access token
 * received from an authorization token response.
 */
data class AuthorizationTokenResponse(
    var accessToken: String? = ""
)
