/*
 * Forwards donation requests to the donation API, each with the caller's JSON body, and returns
 * the raw Response.
 */
package app.remote

import app.model.BusinessTipsResponse
import app.model.DonatePathListResponse
import app.model.DonationResponse
import com.milelor.athmovil.android.webServices.BusinessDonationApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de donaciones delegando al BusinessDonationApi.
class DonationRepository(private val api: BusinessDonationApi) {

    /**
     * Same request and response types as BusinessPaymentRepository.getBusinessTips, but sent
     * through the donation API.
     */
    suspend fun getBusinessTips(body: JsonObject): Response<BusinessTipsResponse> =
        api.getBusinessTips(body)

    suspend fun getDonationsPaths(body: JsonObject): Response<DonatePathListResponse> =
        api.getDonationsPaths(body)

    /**
     * Named setDonationMS here, but it calls api.sendDonation with the body untouched.
     */
    suspend fun setDonationMS(body: JsonObject): Response<DonationResponse> =
        api.sendDonation(body)
}
