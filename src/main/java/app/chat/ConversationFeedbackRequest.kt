/*
 * Carries feedback for one conversation, and Gson writes conversationId under the JSON key
 * conversation_id.
 */
package app.chat

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ConversationFeedbackRequest(
    @SerializedName("conversation_id")
    val conversationId: String,
    @SerializedName("feedback")
    val feedback: String
)
