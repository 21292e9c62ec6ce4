package com.milelor.athmovil.android.webServices

import app.model.BlockContactResponse
import app.model.BlockedContactsResponse

import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Request-money contact blocking on the cloud client. Block and unblock post
 * {"phoneNumber": <digits>}; the list comes back under "data".
 */
interface ApiService2 {

    @GET("api/personal-customer/money-request/blockedCustomers")
    suspend fun getBlockedContacts(): Response<BlockedContactsResponse>

    @POST("api/personal-customer/money-request/blockCustomer")
    suspend fun blockContact(@Body requestBody: JsonObject): Response<BlockContactResponse>

    @POST("api/personal-customer/money-request/unblockCustomer")
    suspend fun unblockContact(@Body requestBody: JsonObject): Response<BlockContactResponse>
}
