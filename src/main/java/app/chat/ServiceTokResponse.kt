/*
 * Holds a token type, two integer expiry values and the access token string.
 */
package app.chat

data class ServiceTokResponse (
    val token_type: String,
    val expires_in: Int,
    val ext_expires_in: Int,
    val access_token: String)
