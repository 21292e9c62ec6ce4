/*
 * Forwards IoT check-in and IoT payment requests untouched and returns each raw Response for the
 * caller to inspect.
 */
package app.remote

import app.model.IoTCheckInResponse
import app.model.IoTPaymentResponse
import com.milelor.athmovil.android.webServices.IotPaymentApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de pagos IoT delegando al IotPaymentApi.
class IotRepository(private val api: IotPaymentApi) {

    suspend fun iotCheckIn(body: JsonObject): Response<IoTCheckInResponse> =
        api.iotCheckIn(body)

    /**
     * Returns IoTPaymentResponse, a different type from the check-in response.
     */
    suspend fun iotPayment(body: JsonObject): Response<IoTPaymentResponse> =
        api.iotPayment(body)
}
