/*
 * Forwards each send-money call to PersonalTransferApi and returns its Retrofit Response
 * untouched. The plain send and the QR send share SendMoneyResponse2 as their reply type.
 */
package app.remote

import app.model.FrequentPhonesResponse
import app.model.RegisteredClientNameResponseMS
import app.model.SendMoneyResponse2
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse
import com.milelor.athmovil.android.webServices.PersonalTransferApi
import com.google.gson.JsonObject
import retrofit2.Response

// Repositorio de envios de dinero delegando al PersonalTransferApi.
class SendMoneyRepository(private val api: PersonalTransferApi) {

    /**
     * Takes no parameters, so the request carries nothing from the caller.
     */
    suspend fun getFrequentPhones(): Response<FrequentPhonesResponse> =
        api.getFrequentPhones()

    /**
     * Takes a bare phone number string, passed through unchanged.
     */
    suspend fun getClientName(phoneNumber: String): Response<RegisteredClientNameResponseMS> =
        api.getClientName(phoneNumber)

    suspend fun sendMoney(body: JsonObject): Response<SendMoneyResponse2> =
        api.sendMoney(body)

    /**
     * A payment to a scanned QR code goes to the p2pQR endpoint.
     */
    suspend fun sendMoneyFromQr(body: JsonObject): Response<SendMoneyResponse2> =
        api.sendMoneyFromQr(body)

    /**
     * Answers with a PhoneLookupResponse rather than a send reply, so its result is read
     * differently from the two sends.
     */
    suspend fun validateQrData(body: JsonObject): Response<PhoneLookupResponse> =
        api.validateQrData(body)
}
