/*
 * Exposes listing, blocking and unblocking of contacts. Every call passes straight to the API with
 * no caching or mapping of results.
 */
package app.remote

import app.model.BlockContactResponse
import app.model.BlockedContactsResponse
import com.milelor.athmovil.android.webServices.ApiService2
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de bloqueo de contactos delegando al ApiService2.
class ContactBlockRepository(private val api: ApiService2) {

    /**
     * Takes no body, unlike the other two calls.
     */
    suspend fun getBlockedContacts(): Response<BlockedContactsResponse> =
        api.getBlockedContacts()

    suspend fun blockContact(body: JsonObject): Response<BlockContactResponse> =
        api.blockContact(body)

    /**
     * Returns the same response type as blockContact, so callers can read both results the same
     * way.
     */
    suspend fun unblockContact(body: JsonObject): Response<BlockContactResponse> =
        api.unblockContact(body)
}
