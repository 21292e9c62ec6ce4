package app.remote

import app.chat.ConversationFeedbackRequest
import app.chat.ConversationFeedbackResponse
import app.chat.ConversationRequest
import app.chat.ConversationResponse
import app.chat.MessageFeedbackRequest
import app.chat.MessageFeedbackResponse
import app.chat.ServiceTokRequest
import app.chat.ServiceTokResponse
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.webServices.ChatBotApi
import retrofit2.Response
import java.net.URI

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
     * The token endpoint is passed explicitly (chatBotTokenUrl). The request's credential, grant
     * type and scope fields go as separate arguments.
     */
    suspend fun chatBotServiceTok(
        request: ServiceTokRequest
    ): Response<ServiceTokResponse> {
        return api.chatBotServiceTok(
            chatBotTokenUrl(),
            request.client_id,
            request.client_secret,
            request.grant_type,
            request.scope
        )
    }
}

/**
 * Token endpoint used only by chatBotServiceTok. The tenant was made for this project.
 */
internal const val ADS_TENANT_URL = "https://login.microsoftonline.com/4f2a9c61-8d3e-4b7a-a15c-6e0d92b7f348/oauth2/v2.0/token"

/**
 * In a debug build the token is asked on the chat-bot base the QA server settings choose
 * (qa/ServerConfig), as the app's other URLs are; otherwise at ADS_TENANT_URL.
 */
internal fun chatBotTokenUrl(): String {
    val app = AppManager.getApplicationInstance()
    val base = app.chatBotApiUrl
    return if (app.isDebugMode && !base.isNullOrEmpty()) base.trimEnd('/') + URI(ADS_TENANT_URL).path else ADS_TENANT_URL
}
