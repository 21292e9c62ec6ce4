/*
 * Bundles four non-null strings: client_id, scope, client_secret and grant_type, for a token
 * request.
 */
package app.chat

data class ServiceTokRequest (
 val client_id: String,
 val scope: String,
 val client_secret: String,
 val grant_type: String)
