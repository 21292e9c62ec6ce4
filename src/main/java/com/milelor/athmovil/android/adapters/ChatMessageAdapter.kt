/*
 * Renders a chat conversation from a mutable message list that the adapter shares with its caller,
 * choosing a row layout by each message's subtype. The typing indicator is the Idle entry:
 * showTypingAnimation appends it to that same list and hideTypingAnimation removes it, each
 * sending the matching insert or remove notification so list and view stay in step. Reply rows
 * have like and dislike buttons whose taps change the message's flags in place and pass a new
 * ReceiverDataMessage with the conversation and message ids to the supplied callbacks.
 * Suggested-question rows pass their question text to onQuestionClick.
 */
package com.milelor.athmovil.android.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessage
import app.chat.ChatMessage.Idle
import app.chat.ChatMessage.ReceiverDataMessage
import app.chat.ChatMessage.ReceiverDataQuestion
import app.chat.ChatMessage.ReceiverMessage
import app.chat.ChatMessage.SenderMessage
import app.chat.ViewPulseAnimator
import com.milelor.athmovil.android.R

class ChatMessageAdapter(
    private val messages: MutableList<ChatMessage>,
    private val onLikeClick: (ChatMessage.ReceiverDataMessage) -> Unit,
    private val onDislikeClick: (ChatMessage.ReceiverDataMessage) -> Unit,
    private val onQuestionClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType, one per message subtype.
     */
    companion object {
        private const val TYPE_SENDER = 1
        private const val TYPE_RECEIVER = 2
        private const val TYPE_TYPING = 3
        private const val TYPE_DATA_RECEIVER = 4
        private const val TYPE_DATA_QUESTION = 5
    }

    /**
     * This when is an expression with no else branch, so every message subtype must be listed
     * here; adding a subtype stops compilation until it gets a code.
     */
    override fun getItemViewType(position: Int) = when (messages[position]) {
        is SenderMessage -> TYPE_SENDER
        is ReceiverMessage -> TYPE_RECEIVER
        is Idle -> TYPE_TYPING
        is ReceiverDataMessage -> TYPE_DATA_RECEIVER
        is ReceiverDataQuestion -> TYPE_DATA_QUESTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_SENDER -> SenderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_sender, parent, false)
        )

        TYPE_RECEIVER -> FeedbackViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_receiver, parent, false),
            onLikeClick,
            onDislikeClick
        )

        TYPE_DATA_QUESTION -> QuestionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_data, parent, false),
            onQuestionClick
        )

        TYPE_TYPING -> TypingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_typing, parent, false)
        )

        else -> throw IllegalArgumentException("Invalid view type")
    }

    /**
     * Removes only the first Idle entry, which clears the indicator because showTypingAnimation
     * never adds a second one; does nothing when none is present.
     */
    fun hideTypingAnimation() {
        val typingIndex = messages.indexOfFirst { it is Idle }
        if (typingIndex != -1) {
            messages.removeAt(typingIndex)
            notifyItemRemoved(typingIndex)
        }
    }

    /**
     * The safe casts skip binding when the holder does not match the message type, instead of
     * throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val message = messages[position]) {
            is SenderMessage -> (holder as? SenderViewHolder)?.bind(message)
            is ReceiverMessage -> (holder as? FeedbackViewHolder)?.bind(message)
            is Idle -> (holder as? TypingViewHolder)?.bind()
            is ReceiverDataMessage -> {}
            is ReceiverDataQuestion -> (holder as? QuestionViewHolder)?.bind(message)
        }
    }


    override fun getItemCount(): Int = messages.size

    /**
     * Adds at most one Idle entry, always at the end, so repeated calls while a reply is pending
     * keep a single typing row; for example, with 4 messages it lands at index 4 and
     * notifyItemInserted(4) is sent.
     */
    fun showTypingAnimation() {
        if (messages.indexOfFirst { it is Idle } == -1) {
            messages.add(Idle)
            notifyItemInserted(messages.size - 1)
        }
    }

    class SenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(R.id.messageText)!!

        fun bind(message: SenderMessage) {
            messageText.text = message.content
        }
    }

    class FeedbackViewHolder(
        itemView: View,
        private val onLikeClick: (ReceiverDataMessage) -> Unit,
        private val onDislikeClick: (ReceiverDataMessage) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(R.id.message_text)!!
        private val btnLike: ImageButton = itemView.findViewById(R.id.btn_like)!!
        private val btnDislike: ImageButton = itemView.findViewById(R.id.btn_dislike)!!

        /**
         * Each button gets the active tint when its flag is set and the default tint otherwise.
         * This runs on every bind and after each tap, so recycled rows show the current message's
         * state.
         */
        private fun updateButtonStates(message: ReceiverMessage) {
            val context = itemView.context
            val activeColor = ContextCompat.getColor(context, R.color.ath_50)
            val defaultColor = ContextCompat.getColor(context, R.color.content_primary)

            btnLike.imageTintList =
                if (message.isLiked) ColorStateList.valueOf(activeColor)
                else ColorStateList.valueOf(defaultColor)

            btnDislike.imageTintList =
                if (message.isDisliked) ColorStateList.valueOf(activeColor)
                else ColorStateList.valueOf(defaultColor)
        }

        /**
         * Header messages show text only, with both feedback buttons hidden.
         */
        fun bind(message: ReceiverMessage) {
            if (message.isHeader) {
                btnLike.visibility = View.GONE
                btnDislike.visibility = View.GONE

            } else {
                btnLike.visibility = View.VISIBLE
                btnDislike.visibility = View.VISIBLE
            }
            messageText.text = message.content

            updateButtonStates(message)

            // Like and dislike are exclusive: a tap sets one flag and clears the other on the
            // message itself, so the choice survives rebinding. Tapping a button that is already
            // active does nothing and sends no callback.
            btnLike.setOnClickListener {
                if (!message.isLiked) {
                    message.isLiked = true
                    message.isDisliked = false
                    onLikeClick(
                        ReceiverDataMessage(
                            idConversation = message.idConversation,
                            idMessage = message.idMessage
                        )
                    )

                    updateButtonStates(message)
                }
            }

            btnDislike.setOnClickListener {
                if (!message.isDisliked) {
                    message.isDisliked = true
                    message.isLiked = false
                    onDislikeClick(
                        ReceiverDataMessage(
                            idConversation = message.idConversation,
                            idMessage = message.idMessage
                        )
                    )
                    updateButtonStates(message)
                }
            }
        }
    }

    /**
     * The pulse animator is built once per holder over its three dots and restarted on each bind.
     */
    class TypingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dots = listOf<View>(
            itemView.findViewById(R.id.dot1)!!,
            itemView.findViewById(R.id.dot2)!!,
            itemView.findViewById(R.id.dot3)!!
        )

        private val animation = ViewPulseAnimator(dots)

        fun bind() {
            animation.start()
        }
    }

    class QuestionViewHolder(
        itemView: View,
        private val onQuestionClick: (String) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(2131297658)!!
        private val btnMakeQuestion: LinearLayout = itemView.findViewById(R.id.btn_make_question)!!


        /**
         * The row's button passes the displayed question text, unchanged, to onQuestionClick.
         */
        fun bind(question: ReceiverDataQuestion) {
            messageText.text = question.question

            btnMakeQuestion.setOnClickListener {
                onQuestionClick(question.question)
            }
        }
    }
}
