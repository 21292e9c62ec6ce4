/*
 * Declares suspend calls for history, details, pending cancellation, claims and money requests.
 * Each returns the Retrofit Response rather than the bare body, so callers check the status code
 * and read the body themselves. Five take a caller-built JsonObject as their whole input;
 * getClaimCategories takes nothing and getRequestMoneyList takes a period string.
 */
package repository

import app.model.CancelPendingResponseMS
import app.model.ClaimsCategoriesResponse
import app.model.CreateClaimResponse
import app.model.FindClaimResponse
import app.model.RequestMoneyDetailsResponse
import app.model.TransactionDetailsResponseMS
import app.model.TransactionsHistoryResponse
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The activity (transaction history) and claims calls the history view model makes.
 */
interface TransactionsService {
    suspend fun getTransfersFrom(body: JsonObject): Response<TransactionsHistoryResponse>
    suspend fun getTransferDetailsBy(body: JsonObject): Response<TransactionDetailsResponseMS>
    suspend fun cancelPendingWith(body: JsonObject): Response<CancelPendingResponseMS>
    suspend fun getClaimCategories(): Response<ClaimsCategoriesResponse>
    suspend fun findClaim(body: JsonObject): Response<FindClaimResponse>
    suspend fun createClaim(body: JsonObject): Response<CreateClaimResponse>
    suspend fun getRequestMoneyList(period: String): Response<RequestMoneyDetailsResponse>
}
