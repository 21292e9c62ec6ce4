/*
 * Forwards requests for the pending payment list, payment declines and notifications to the
 * payment notification API, and returns each raw Response.
 */
package app.remote

import app.model.DeclinePaymentResponse
import app.model.NotificationsResponse
import app.model.PendingListResponse
import com.milelor.athmovil.android.webServices.PaymentNotificationApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de notificaciones de pago delegando al PaymentNotificationApi.
class PaymentNotificationRepository(private val api: PaymentNotificationApi) {

    /**
     * The response type allows a null body, so callers must handle a missing pending list as well
     * as a failed status.
     */
    suspend fun getPendingList(): Response<PendingListResponse?> =
        api.getPendingList()

    /**
     * Only this call takes a body, and its response type is not nullable.
     */
    suspend fun declinePayment(body: JsonObject): Response<DeclinePaymentResponse> =
        api.declinePayment(body)

    /**
     * As with the pending list, the body type is nullable and must be checked.
     */
    suspend fun getNotifications(): Response<NotificationsResponse?> =
        api.getNotifications()
}
