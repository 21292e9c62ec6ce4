/*
 * Implements TransactionsService by forwarding each call to ClaimsAndActivityApi, so code written
 * against the service can use this class or another implementation. Every method returns the raw
 * Retrofit Response, leaving status checks and parsing to the caller.
 */
package app.remote

import app.model.CancelPendingResponseMS
import app.model.ClaimsCategoriesResponse
import app.model.CreateClaimResponse
import app.model.FindClaimResponse
import app.model.RequestMoneyDetailsResponse
import app.model.TransactionDetailsResponseMS
import app.model.TransactionsHistoryResponse
import com.milelor.athmovil.android.webServices.ClaimsAndActivityApi
import com.google.gson.JsonObject
import repository.TransactionsService
import retrofit2.Response

// Repositorio de actividad y reclamaciones delegando al ClaimsAndActivityApi.
class TransactionsRepository(private val api: ClaimsAndActivityApi) : TransactionsService {

    /**
     * Takes a caller-built JSON body; nothing is added or checked here.
     */
    override suspend fun getTransfersFrom(body: JsonObject): Response<TransactionsHistoryResponse> =
        api.getTransfersFrom(body)

    override suspend fun getTransferDetailsBy(body: JsonObject): Response<TransactionDetailsResponseMS> =
        api.getTransferDetailsBy(body)

    override suspend fun cancelPendingWith(body: JsonObject): Response<CancelPendingResponseMS> =
        api.cancelPendingWith(body)

    /**
     * The only call here that takes no argument.
     */
    override suspend fun getClaimCategories(): Response<ClaimsCategoriesResponse> =
        api.getClaimCategories()

    override suspend fun findClaim(body: JsonObject): Response<FindClaimResponse> =
        api.findClaim(body)

    /**
     * A claim is created from a caller-built JSON body and forwarded unchanged.
     */
    override suspend fun createClaim(body: JsonObject): Response<CreateClaimResponse> =
        api.createClaim(body)

    /**
     * Takes a period string rather than a JSON body; its format is not checked and is passed
     * straight to the API.
     */
    override suspend fun getRequestMoneyList(period: String): Response<RequestMoneyDetailsResponse> =
        api.getRequestMoneyList(period)
}
