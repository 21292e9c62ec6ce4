/*
 * Forwards card requests to the card service unchanged. Each call returns the raw Response, so
 * callers must check its status and body themselves.
 */
package app.remote

import app.model.CardResponseMS
import com.milelor.athmovil.android.webServices.CardService
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de tarjetas delegando al CardService.
class CardRepository(private val api: CardService) {

    /**
     * The caller's JSON body goes through untouched. Nothing here reads or checks its fields.
     */
    suspend fun setPrimaryCard(body: JsonObject): Response<CardResponseMS> =
        api.setPrimaryCard(body)

    suspend fun deleteCard(body: JsonObject): Response<CardResponseMS> =
        api.deleteCard(body)
}
