/*
 * A thin suspend wrapper: the caller builds the JSON body and reads the Retrofit Response itself,
 * so status codes and error bodies are not checked here.
 */
package app.remote

import com.milelor.athmovil.android.model.responses.TransferResponse
import com.milelor.athmovil.android.webServices.CardTransferApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de transferencias entre tarjetas delegando al CardTransferApi.
class CloudRepository(private val api: CardTransferApi) {

    /**
     * No retry or mapping happens; the body reaches the API exactly as the caller built it.
     */
    suspend fun transferBetweenCards(body: JsonObject): Response<TransferResponse> =
        api.transferBetweenCards(body)
}
