/*
 * Forwards Visa+ payname calls to PaynameApi and hands back each Retrofit Response untouched, so
 * callers check the status and read the body themselves.
 */
package app.remote

import app.model.ConfirmationInfoResponse
import app.model.FrequentsPaynameResponse
import app.model.SendMoneyResponse
import app.model.TermsResponse
import app.model.VisaPlusConfirmResponse
import app.model.VisaPlusPaynameSearchResponse
import com.milelor.athmovil.android.webServices.PaynameApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de Visa+ (paynames) delegando al PaynameApi.
class VisaPlusRepository(private val api: PaynameApi) {

    suspend fun frequentsPayname(): Response<FrequentsPaynameResponse> =
        api.frequentsPayname()

    /**
     * The search criteria travel in a caller-built JSON body.
     */
    suspend fun paynameSearch(body: JsonObject): Response<VisaPlusPaynameSearchResponse> =
        api.paynameSearch(body)

    suspend fun confrimPayname(body: JsonObject): Response<VisaPlusConfirmResponse> =
        api.confrimPayname(body)

    /**
     * The reply's data is a ValidationData holding the customer's updated flags.
     */
    suspend fun postConfirmationInfo(body: JsonObject): Response<ConfirmationInfoResponse> =
        api.postConfirmationInfo(body)

    suspend fun postAcceptVisaTerms(body: JsonObject): Response<TermsResponse> =
        api.postAcceptVisaTerms(body)

    /**
     * Returns SendMoneyResponse, not the SendMoneyResponse2 that SendMoneyRepository uses.
     */
    suspend fun sendMoney(body: JsonObject): Response<SendMoneyResponse> =
        api.sendMoney(body)
}
