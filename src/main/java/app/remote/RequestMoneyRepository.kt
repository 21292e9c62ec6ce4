/*
 * Thin suspend wrappers over RequestMoneyApi. Each method passes its argument through unchanged
 * and returns the Retrofit Response, so status checks and body parsing stay with the caller.
 */
package app.remote

import app.model.BlockContactResponse
import app.model.RegisteredClientNameResponseMS
import app.model.RequestMoneyCancelResponse
import app.model.RequestMoneyDetailsResponse
import app.model.RequestMoneyResponse
import app.model.RequestMoneyTransferResponse
import com.milelor.athmovil.android.webServices.RequestMoneyApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de solicitudes de dinero delegando al RequestMoneyApi.
class RequestMoneyRepository(private val api: RequestMoneyApi) {

    /**
     * Creating a request goes to the create endpoint (RequestMoneyApi.requestMoneyCreate).
     */
    suspend fun requestMoney(body: JsonObject): Response<RequestMoneyResponse> =
        api.requestMoneyCreate(body)

    /**
     * Takes a JSON body built by the caller and forwards it as is.
     */
    suspend fun requestMoneyTransfer(body: JsonObject): Response<RequestMoneyTransferResponse> =
        api.requestMoneyTransfer(body)

    /**
     * Looks a request up by its id alone, with no JSON body, so the id goes straight into the API
     * call.
     */
    suspend fun requestMoneyDetails(requestId: String): Response<RequestMoneyDetailsResponse> =
        api.requestMoneyDetails(requestId)

    suspend fun requestMoneyCancel(body: JsonObject): Response<RequestMoneyCancelResponse> =
        api.requestMoneyCancel(body)

    /**
     * Takes a bare phone number string; any formatting or validation must happen before this call.
     */
    suspend fun getClientName(phoneNumber: String): Response<RegisteredClientNameResponseMS> =
        api.getClientName(phoneNumber)

    /**
     * Blocking a contact also goes through RequestMoneyApi, with a caller-built JSON body.
     */
    suspend fun blockContact(body: JsonObject): Response<BlockContactResponse> =
        api.blockContact(body)
}
