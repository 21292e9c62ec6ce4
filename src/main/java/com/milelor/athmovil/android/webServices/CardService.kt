package com.milelor.athmovil.android.webServices

import app.model.CardResponseMS
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Card edits on the microservice backend (cloud client), used instead of the legacy
 * financial-artifact calls when RemoteFlags.editCardsMs is on. Both answer a plain String in data.
 */
@Instrumented
interface CardService {

    @POST("api/personal-customer/card/set-primary")
    suspend fun setPrimaryCard(@Body requestId: JsonObject): Response<CardResponseMS>

    @POST("api/personal-customer/card/delete")
    suspend fun deleteCard(@Body requestId: JsonObject): Response<CardResponseMS>
}
