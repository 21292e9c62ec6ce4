package app.remote

import app.model.BusinessTipsResponse
import app.model.FrequentsPathListResponse
import app.model.PathListResponseMS
import app.model.PaymentResponseMS
import com.milelor.athmovil.android.webServices.BusinessPaymentApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de pagos a comercios delegando al BusinessPaymentApi.
class BusinessPaymentRepository(private val api: BusinessPaymentApi) {

    suspend fun getBusinessTips(body: JsonObject): Response<BusinessTipsResponse> =
        api.getBusinessTips(body)

    /**
     * Frequent paths need no body, while filtered paths take one. sendBusinessPayment returns
     * PaymentResponseMS.
     */
    suspend fun getFrequentPaths(): Response<FrequentsPathListResponse> =
        api.getFrequentPaths()

    suspend fun getFilteredPaths(body: JsonObject): Response<PathListResponseMS> =
        api.getFilteredPaths(body)

    suspend fun sendBusinessPayment(body: JsonObject): Response<PaymentResponseMS> =
        api.sendBusinessPayment(body)
}
