/*
 * Declares the Retrofit suspend calls for a chat service: a token request sent as a form post to a
 * caller-supplied absolute URL, and three JSON posts for conversations and feedback. The three
 * JSON calls take Authorization and api-key header values as arguments on each call. Nothing here
 * stores or refreshes those values.
 */
package com.milelor.athmovil.android.webServices;

import app.chat.ConversationFeedbackRequest;
import app.chat.ConversationFeedbackResponse;
import app.chat.ConversationRequest;
import app.chat.ConversationResponse;
import app.chat.MessageFeedbackRequest;
import app.chat.MessageFeedbackResponse;
import app.chat.ServiceTokResponse;
import kotlin.coroutines.Continuation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Instrumented
public interface ChatBotApi {

    @FormUrlEncoded
    @POST
    Object chatBotServiceTok(@Url String url,
                             @Field("client_id") String client_id,
                             @Field("client_secret") String client_secret,
                             @Field("grant_type") String grant_type,
                             @Field("scope") String code,
                             Continuation<? super Response<ServiceTokResponse>> continuation);

    /**
     * The static Content-Type and accept headers are set per method, while the Authorization value
     * is sent exactly as passed, so any Bearer prefix must already be in the string.
     */
    @Headers({"Content-Type: application/json", "accept: application/json"})
    @POST("dibot/conversation")
    Object chatBotConversation(
            @Body ConversationRequest conversationRequest,
            @Header("Authorization") String token_bearer,
            @Header("api-key") String apikey,
            Continuation<? super Response<ConversationResponse>> continuation);

    @Headers({"Content-Type: application/json", "accept: application/json"})
    @POST("dibot/conversation/feedback")
    Object chatBotConversationFeedBack(
            @Body ConversationFeedbackRequest conversationFeedbackRequest,
            @Header("Authorization") String token_bearer,
            @Header("api-key") String apikey,
            Continuation<? super Response<ConversationFeedbackResponse>> continuation);

    @Headers({"Content-Type: application/json", "accept: application/json"})
    @POST("dibot/conversation/message/feedback")
    Object chatBotMessageFeedBack(
            @Body MessageFeedbackRequest messageFeedbackRequest,
            @Header("Authorization") String token_bearer,
            @Header("api-key") String apikey,
            Continuation<? super Response<MessageFeedbackResponse>> continuation);
}
