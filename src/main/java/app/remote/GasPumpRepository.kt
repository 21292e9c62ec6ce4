/*
 * Forwards the two Pay At Pump requests, checking in at a pump and paying for gas. Each takes the
 * caller's JSON body and returns the raw Response.
 */
package app.remote

import app.model.PayAtPumpCheckInResponse
import app.model.PayAtPumpPaymentResponse
import com.milelor.athmovil.android.webServices.GasPumpApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de Pay At Pump delegando al GasPumpApi.
class GasPumpRepository(private val api: GasPumpApi) {

    suspend fun checkInAtPump(body: JsonObject): Response<PayAtPumpCheckInResponse> =
        api.checkInAtPump(body)

    /**
     * Uses a separate response type from the check-in.
     */
    suspend fun payForGas(body: JsonObject): Response<PayAtPumpPaymentResponse> =
        api.payForGas(body)
}
