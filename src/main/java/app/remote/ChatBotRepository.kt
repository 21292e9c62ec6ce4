package app.remote

import app.chat.ConversationFeedbackRequest
import app.chat.ConversationFeedbackResponse
import app.chat.ConversationRequest
import app.chat.ConversationResponse
import app.chat.MessageFeedbackRequest
import app.chat.MessageFeedbackResponse
import app.chat.ServiceTokRequest
import app.chat.ServiceTokResponse
import com.milelor.athmovil.android.webServices.ChatBotApi
import retrofit2.Response

class ChatBotRepository(private val api: ChatBotApi) {

    suspend fun chatBotConversation(
        request: ConversationRequest,
        token: String,
        ocp: String
    ): Response<ConversationResponse> {
        // The token gets a "Bearer " prefix here, so callers pass the bare token. ocp is forwarded
        // unchanged.
        return api.chatBotConversation(request, "Bearer $token", ocp)
    }

    suspend fun chatBotConversationFeedBack(
        request: ConversationFeedbackRequest,
        token: String,
        ocp: String
    ): Response<ConversationFeedbackResponse> {
        return api.chatBotConversationFeedBack(request, "Bearer $token", ocp)
    }

    suspend fun chatBotMessageFeedBack(
        request: MessageFeedbackRequest,
        token: String,
        ocp: String
    ): Response<MessageFeedbackResponse> {
        return api.chatBotMessageFeedBack(request, "Bearer $token", ocp)
    }

    /**
     * The token endpoint is passed explicitly as ADS_TENANT_URL. The request's credential, grant
     * type and scope fields go as separate arguments.
     */
    suspend fun chatBotServiceTok(
        request: ServiceTokRequest
    ): Response<ServiceTokResponse> {
        return api.chatBotServiceTok(
            ADS_TENANT_URL,
            request.client_id,
            request.client_secret,
            request.grant_type,
            request.scope
        )
    }
}

/**
 * Token endpoint used only by chatBotServiceTok.
 */
internal const val ADS_TENANT_URL = "https://login.microsoftonline.com/YOUR_TENANT_ID/oauth2/v2.0/token"
