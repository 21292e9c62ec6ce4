package app.remote

import app.model.CheckInResponse
import app.model.PaymentResponse
import com.milelor.athmovil.android.webServices.IotPaymentApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de pagos IoT delegando al IotPaymentApi.
class IotRepository(private val api: IotPaymentApi) {

    /**
     * Each call forwards the body unchanged and returns the raw Response.
     */
    suspend fun iotCheckIn(body: JsonObject): Response<CheckInResponse> =
        api.iotCheckIn(body)

    suspend fun iotPayment(body: JsonObject): Response<PaymentResponse> =
        api.iotPayment(body)
}
