/*
 * Sends chat bot requests and posts each observed result on the LiveData the screen watches.
 * getServiceTok fetches a client-credentials token. The other calls take that token from the
 * caller, along with the api key from resources. setQuestion keeps the conversation id from each
 * reply so the next question continues the same conversation. Responses pass through toResult, and
 * exceptions from observed calls pass through onFailure, which posts a no-connection error on that
 * call's observer.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChatMessage
import app.chat.Context
import app.chat.ConversationFeedbackRequest
import app.chat.ConversationRequest
import app.chat.Message
import app.chat.MessageFeedbackRequest
import app.chat.ScreenInfo
import app.chat.ServiceTokRequest
import app.chat.User
import app.remote.ChatBotRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Drives the chat bot: an OAuth client-credentials token from [tokenRepo], then the conversation
 * calls on [conversationRepo]. Each observed call posts EmptyResult when it starts, then
 * DataResult or ErrorResult.
 */
class ChatBotMSViewModel(
    private val conversationRepo: ChatBotRepository,
    private val tokenRepo: ChatBotRepository
) : ViewModel() {

    val serviceTokObserver = MutableLiveData<ApiResult<*>?>()
    val conversationObserver = MutableLiveData<ApiResult<*>?>()
    val conversationFeedBackObserver = MutableLiveData<ApiResult<*>?>()

    // Null until the first reply names the conversation; later questions continue it.
    private var conversationId: String? = null

    /**
     * Read from resources on every use.
     */
    private val apiKey: String
        get() = AppManager.getApplicationInstance().getString(R.string.chat_bot_api_key)

    fun getServiceTok() {
        val app = AppManager.getApplicationInstance()
        // Posted before launching so the screen can show progress.
        serviceTokObserver.value = ApiResult.EmptyResult<Any?>()
        viewModelScope.launch(onFailure(serviceTokObserver)) {
            val response = tokenRepo.chatBotServiceTok(
                ServiceTokRequest(
                    client_id = app.getString(R.string.chat_bot_client_id),
                    scope = app.getString(R.string.chat_bot_scope),
                    client_secret = app.getString(R.string.chat_bot_client_secret),
                    grant_type = "client_credentials"
                )
            )
            // Setting the value directly works because viewModelScope runs on the main thread.
            serviceTokObserver.value = toResult(response)
        }
    }

    fun setQuestion(question: String, token: String, screenName: String) {
        conversationObserver.value = ApiResult.EmptyResult<Any?>()
        // conversationId is null on the first question. The device id stands for the user, and the
        // screen name is sent with empty lists.
        val request = ConversationRequest(
            Context(
                conversationId,
                User(AppManager.getApplicationInstance().customGetDeviceId()),
                ScreenInfo(screenName, emptyList(), emptyList())
            ),
            listOf(Message("user", question))
        )
        viewModelScope.launch(onFailure(conversationObserver)) {
            val response = conversationRepo.chatBotConversation(request, token, apiKey)
            // A missing or empty id in a reply keeps the id already stored.
            response.body()?.context?.conversation_id?.takeIf { it.isNotEmpty() }
                ?.let { conversationId = it }
            conversationObserver.value = toResult(response)
        }
    }

    /**
     * Nobody shows the result of rating a single reply, so only the call is made.
     */
    fun setMessageFeedBack(message: ChatMessage.ReceiverDataMessage, feedback: String, token: String) {
        // Exceptions are swallowed, so a failed rating goes unreported.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            conversationRepo.chatBotMessageFeedBack(
                MessageFeedbackRequest(message.idConversation, message.idMessage, feedback),
                token,
                apiKey
            )
        }
    }

    /**
     * Uses the conversationId passed in, not the stored one.
     */
    fun setConversationFeedBack(conversationId: String, comment: String, token: String) {
        conversationFeedBackObserver.value = ApiResult.EmptyResult<Any?>()
        viewModelScope.launch(onFailure(conversationFeedBackObserver)) {
            conversationFeedBackObserver.value = toResult(
                conversationRepo.chatBotConversationFeedBack(
                    ConversationFeedbackRequest(conversationId, comment),
                    token,
                    apiKey
                )
            )
        }
    }

    private fun <T> toResult(response: Response<T>): ApiResult<*> {
        val body = response.body()
        // A success with no body, such as a 204, becomes an ErrorResult built from the response
        // code.
        return if (response.isSuccessful && body != null) ApiResult.DataResult(body)
        else ApiResult.ErrorResult<Any?>(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Any exception of a launched call is reported as no connection on that call's observer.
     */
    private fun onFailure(observer: MutableLiveData<ApiResult<*>?>) =
        CoroutineExceptionHandler { _, _ ->
            observer.value =
                ApiResult.ErrorResult<Any?>(ErrorResolver.validateFailure("network.error.no.connection"))
        }
}
