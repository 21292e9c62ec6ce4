/*
 * Runs a chat screen backed by a view model that gets two repositories, each built from a
 * different API client. On create it requests a service token. Only when a non-null token response
 * arrives does it store the token, add the welcome message and attach the list adapter. A
 * question, typed or picked from a suggestion chip, is added as a sender message and sent with the
 * token and screen name. The conversation observer then adds the reply and any new suggestion
 * chips. Closing once a conversation id exists swaps the chat for a rating and comment panel.
 * Sending that feedback finishes the activity whether the call succeeds or fails. Every change to
 * the messages list is followed by a matching adapter notify call.
 */
package com.milelor.athmovil.android.view.activities

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatMessage
import app.chat.ConversationResponse
import app.chat.ServiceTokResponse
import app.remote.ChatBotRepository
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.ChatMessageAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.CommentBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.ChatBotMSViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.ChatBotApi
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ChatBotActivity : AthBaseActivity() {

    /**
     * updateSelection compares value with 3 to hide the comment section, so changing GOOD's number
     * changes that behavior.
     */
    enum class Rating(val value: Int) {
        BAD(1),
        NEUTRAL(2),
        GOOD(3)
    }

    /**
     * Read once when the activity is constructed, before onCreate runs. Because the stored value
     * is an enum ordinal, reordering ThemeOptions changes what saved preferences mean.
     */
    private val selectedTheme: Int = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    /**
     * Internal so the text watchers can reach the views. It is assigned in onCreate before any
     * watcher is attached.
     */
    internal lateinit var binding: CommentBinding
    private var msViewModel: ChatBotMSViewModel? = null

    private var selectedRating: Rating? = null

    private var adapter: ChatMessageAdapter? = null

    /**
     * Assigned only from a non-null token response. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceTok: String
    private var chatbotLike = ""
    private var chatbotDislike = ""
    /**
     * Handed to ChatMessageAdapter; each add or remove here is paired with a notify call so the
     * list and the adapter stay aligned.
     */
    private var messages: MutableList<ChatMessage> = mutableListOf()

    private val progressDialog: LoadingDialog = LoadingDialog()

    /**
     * Set on the first close tap once a conversation exists, so the next close tap finishes the
     * activity instead of showing the feedback panel again.
     */
    private var needClose: Boolean = false
    private var screenName: String = ""
    /**
     * Overwritten by each conversation reply. While it is empty, close finishes at once; once set,
     * it is the id sent with the feedback.
     */
    private var conversationID: String = ""
    /**
     * Used as the input filter limit on both fields and in the send and feedback length checks.
     * The comment counter starts from 10 less, so 390.
     */
    private var textMaxLength: Int = 400

    /**
     * Anchored, and `*` lets the empty string match. The whole text may hold only the listed
     * letters (including Spanish accented ones), digits, the listed punctuation, spaces and
     * newlines; any other character, such as an emoji or a tab, makes the watchers revert the
     * edit.
     */
    internal val textRegex = """^[A-Za-zÁÉÍÓÚÜÑáéíóúüñ0-9.,;:¿?!¡'"()\-_@#$%&+=/ \n]*$""".toRegex()

    /**
     * The label of the chosen emoji rating; it becomes the start of the feedback text.
     */
    private var ratingString: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate and inflation so the views are created with
        // the overlay.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal)
            this.setTheme(R.style.ThemeOverlay_ATHMovil_Dark)

        // When the extra is missing, getStringExtra yields null and toString() turns it into the
        // text "null", not an empty string.
        screenName = intent.getStringExtra("screenName").toString()

        super.onCreate(savedInstanceState)

        binding = CommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        binding.llCommentContainer.layoutParams = FrameLayout.LayoutParams(-1, -2)
        binding.etMessage.filters = arrayOf(InputFilter.LengthFilter(textMaxLength))
        binding.etComentario.filters = arrayOf(InputFilter.LengthFilter(textMaxLength))
        // setupViewModel registers its observers and requests the token before the remaining
        // listeners are wired.
        setupViewModel()
        setWelcome()
        actionButtonSend()
        actionButtonClose()
        countComment()
        addTextWatchQuestion()
        setConversationFeedBack()
        setChatBotConversationFeedBackObserver()
        setupEmojiRatingView()

    }

    private fun setupViewModel() {
        // The factory gives ChatBotMSViewModel the repository built on the chat-bot client first
        // and the one built on the cards client second.
        val api = ApiClientProvider.getCardsClient().create(ChatBotApi::class.java)
        val repository = ChatBotRepository(api)

        val apiChat = ApiClientProvider.getChatBotClient().create(ChatBotApi::class.java)
        val repositoryConversation = ChatBotRepository(apiChat)

        val factory = viewModelFactory() { ChatBotMSViewModel(repositoryConversation, repository) }
        msViewModel = ViewModelProvider(this, factory)[ChatBotMSViewModel::class.java]

        // Both observers are attached before getServiceTok so its loading and result states reach
        // them.
        setChatBotObserver()
        setChatBotConversationObserver()
        msViewModel!!.getServiceTok()
    }

    private fun setWelcome() {
        chatbotLike = getString(R.string.chatbot_like)
        chatbotDislike = getString(R.string.chatbot_dislike)
    }

    /**
     * Runs on every non-null token result, each time adding a welcome message to messages and
     * creating a new adapter.
     */
    private fun setAdapter() {
        messages.add(
            ChatMessage.ReceiverMessage(
                "",
                "",
                getString(R.string.chat_bot_welcome),
                true
            )
        )
        // The callbacks are like, dislike and suggestion tap. Like and dislike send feedback only
        // with a non-blank token. A tap first removes all current suggestion chips, then sends the
        // chosen text as a question.
        adapter = ChatMessageAdapter(messages, {
            if (serviceTok.isNotBlank()) msViewModel?.setMessageFeedBack(it, chatbotLike, serviceTok)
        },
            {
                if (serviceTok.isNotBlank()) msViewModel?.setMessageFeedBack(
                    it,
                    chatbotDislike,
                    serviceTok
                )
            },
            { it ->
                removeQuestionSuggestions()
                addQuestionToRecyclerView(it)

            }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

    }

    private fun setChatBotObserver() {

        // Clearing the value first makes the first delivery null, not a result a retained view
        // model kept from an earlier instance; the null branch just dismisses the dialog.
        msViewModel?.serviceTokObserver?.value = null
        msViewModel?.serviceTokObserver?.observe(this, FunctionObserver {

            // EmptyResult serves as the loading state and shows the progress dialog; every other
            // state dismisses it.
            when (it) {

                is ApiResult.DataResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // If the response is null, the token stays unassigned and no adapter is
                    // attached.
                    val response = it.data as ServiceTokResponse?
                    response?.let { data ->
                        serviceTok = response.access_token
                        setAdapter()
                    }

                }

                is ApiResult.EmptyResult<*> -> {
                    AthMovilUtils.showDialog(progressDialog, this)
                }

                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // Any token error shows the session-expired alert with CLOSE_VIEW, and
                    // onPositiveClick finishes the activity for that id.
                    getErrorAlert()
                }

                null -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                }

            }

        })

    }

    /**
     * Success and error both finish the activity, so feedback failures are not shown to the user.
     */
    private fun setChatBotConversationFeedBackObserver() {
        msViewModel?.conversationFeedBackObserver?.value = null
        msViewModel?.conversationFeedBackObserver?.observe(this, FunctionObserver {

            when (it) {
                is ApiResult.DataResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    finish()
                }

                is ApiResult.EmptyResult<*> -> {
                    AthMovilUtils.showDialog(progressDialog, this)
                }

                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    finish()
                }

                null -> {}

            }

        })
    }

    /**
     * EmptyResult is ignored here because addQuestionToRecyclerView already shows the typing
     * animation. Data and error results both re-enable the input that sending disabled.
     */
    private fun setChatBotConversationObserver() {
        msViewModel?.conversationObserver?.value = null
        msViewModel?.conversationObserver?.observe(this, FunctionObserver {

            when (it) {

                is ApiResult.EmptyResult<*> -> {
                    //Nothing
                }

                is ApiResult.DataResult<*> -> {
                    val response = it.data as ConversationResponse?
                    response?.let { data ->
                        conversationID = data.context.conversation_id
                        setResponseConversation(
                            data.context.conversation_id,
                            data.message.context.message_id,
                            data.message.content.response
                        )
                        setResponseConversationQuestion(data.message.content.questions)
                    }
                    binding.etMessage.isEnabled = true
                }

                is ApiResult.ErrorResult<*> -> {
                    adapter?.hideTypingAnimation()
                    // With both ids at -1, showErrorAlert picks the default title and general
                    // error message, and the ERROR alert id, since -1 matches none of the logout
                    // strings.
                    showErrorAlert(ErrorObject(-1, -1))
                    binding.etMessage.text.clear()
                    binding.etMessage.isEnabled = true
                }

                null -> {}

            }
        })
    }

    private fun setResponseConversation(idConversation: String, idMessage: String, response: String) {
        adapter?.hideTypingAnimation()
        messages.add(
            ChatMessage.ReceiverMessage(idConversation, idMessage, response)
        )
        // Only the new last position is notified, so this relies on the add above appending at the
        // end.
        adapter?.notifyItemInserted(messages.size - 1)
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    private fun setResponseConversationQuestion(questions: List<String>) {
        adapter?.hideTypingAnimation()
        if (questions.isNotEmpty()) {
            for (question in questions) {
                messages.add(ChatMessage.ReceiverDataQuestion(question))
            }
            // The new chips are the tail of the list. For example, 5 messages plus 3 questions
            // gives size 8, so the insert range starts at 8 - 3 = 5 with count 3.
            adapter?.notifyItemRangeInserted(messages.size - questions.size, questions.size)
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
    }

    private fun addTextWatchQuestion() {
        binding.etMessage.addTextChangedListener(MessageTextWatcher(textMaxLength, this))
    }

    private fun actionButtonClose() {
        binding.ivClose.setOnClickListener {
            // Example: with conversationID "abc" and needClose false, the first tap shows the
            // comment panel and the second finishes; with an empty id the first tap finishes.
            if (!needClose && conversationID.isNotEmpty()) {
                needClose = true
                binding.chatContent.visibility = View.GONE
                binding.comentContent.visibility = View.VISIBLE
            } else {
                finish()
            }
        }
    }

    private fun removeQuestionSuggestions() {
        messages.removeAll { it is ChatMessage.ReceiverDataQuestion }
        // notifyDataSetChanged is used because the removed chips need not be one contiguous range.
        adapter?.notifyDataSetChanged()
    }

    private fun addQuestionToRecyclerView(question: String) {
        // Input stays disabled until the conversation observer gets data or an error. The sender
        // row is inserted before the request, and the typing animation after it.
        binding.etMessage.isEnabled = false
        messages.add(ChatMessage.SenderMessage("", "", question))
        adapter?.notifyItemInserted(messages.size - 1)

        makeQuestion(question)
        adapter?.showTypingAnimation()

        binding.etMessage.text.clear()
        binding.recyclerView.scrollToPosition(messages.size - 1)
        AthMovilUtils.hideSoftKeyboard(this, binding.etMessage)
    }

    private fun actionButtonSend() {
        binding.btnSend.setOnClickListener {
            val message = binding.etMessage.text.toString()

            // Blank text is ignored. The length check repeats the 400 limit the input filter
            // already sets.
            if (message.length <= textMaxLength && message.isNotBlank()) {
                addQuestionToRecyclerView(message)
            }
        }
    }

    private fun makeQuestion(question: String) {
        // The question is sent only when the token is non-blank, and screenName is passed with it.
        if (serviceTok.isNotBlank()) msViewModel?.setQuestion(question, serviceTok, screenName)

    }

    private fun countComment() {
        // Example: 400 - 10 = 390 is both the first counter value and the watcher's limit, while
        // the input filter allows 400. The combined "label - comment" text must still fit in 400
        // to be sent.
        var counter = textMaxLength - 10
        binding.tvContador.text = "($counter)"

        binding.etComentario.addTextChangedListener(CommentTextWatcher(counter, this))
    }

    private fun getErrorAlert() {
        AlertDialogFragment.show(
            this,
            this.getString(R.string.alert),
            this.getString(R.string.session_expired_message),
            this.getString(R.string.ok),
            null,
            AlertDialogId.CLOSE_VIEW,
            null
        )
    }

    override fun onPositiveClick(fragment: DialogFragment?, id: AlertDialogId?, data: Bundle?) {
        // Only CLOSE_VIEW finishes the activity here; for any id, a non-null dialog fragment is
        // dismissed.
        if (id === AlertDialogId.CLOSE_VIEW) {
            finish()
        }
        if (fragment != null) {
            fragment.dismiss()
        }
    }

    private fun setConversationFeedBack() {
        binding.btnComentSend.setOnClickListener {

            if (serviceTok.isNotBlank()) {
                val comment = binding.etComentario.text.toString()
                // Example: with label "L" and a blank comment, only "L" is sent; with comment
                // "ok", "L - ok" is sent.
                var commentToSend = if (comment.isBlank()) ratingString else "$ratingString - $comment"
                // Text over 400 characters is not sent, and no message is shown.
                if (commentToSend.length <= textMaxLength)
                    msViewModel?.setConversationFeedBack(conversationID, commentToSend, serviceTok)
            }
        }
    }

    private fun showErrorAlert(errorObject: ErrorObject) {
        var title = if (errorObject.titleId != -1) {
            getString(errorObject.titleId)
        } else {
            getString(R.string.alert)
        }
        var message = if (errorObject.messageId != -1) {
            getString(errorObject.messageId)
        } else {
            getString(R.string.general_error_message)
        }

        // These three message ids map to LOGOUT; every other id, including -1, maps to ERROR.
        var alertId = when (errorObject.messageId) {
            R.string.error_5v043, R.string.session_expired_message, R.string.error_58d03 -> {
                AlertDialogId.LOGOUT
            }

            else -> {
                AlertDialogId.ERROR
            }
        }

        AlertDialogFragment.show(
            this,
            title,
            message,
            getString(R.string.ok),
            null,
            alertId,
            null
        )
    }

    private fun setupEmojiRatingView() {
        val emojiBad = binding.emojis.emojiBad
        val emojiNeutral = binding.emojis.emojiNeutral
        val emojiGood = binding.emojis.emojiGood

        // Unselected emojis are tinted with this color; the selected one takes its own color from
        // colorMap.
        val selectionColor = getColor(R.color.athm_green)

        val colorMap = mapOf(
            Rating.GOOD to getColor(R.color.default_color),
            Rating.NEUTRAL to getColor(R.color.athm_orange),
            Rating.BAD to getColor(R.color.athm_red)
        )

        // Each rating's label becomes ratingString when that emoji is tapped.
        val comments = mapOf(
            Rating.GOOD to getString(R.string.chatbot_satisfied),
            Rating.NEUTRAL to getString(R.string.chatbot_dilike),
            Rating.BAD to getString(R.string.chatbot_disappointed),
        )

        emojiGood.setOnClickListener {
            updateSelection(emojiGood, colorMap, selectionColor, emojiNeutral, emojiBad, comments, Rating.GOOD)
        }
        emojiNeutral.setOnClickListener {
            updateSelection(emojiGood, colorMap, selectionColor, emojiNeutral, emojiBad, comments, Rating.NEUTRAL)
        }
        emojiBad.setOnClickListener {
            updateSelection(emojiGood, colorMap, selectionColor, emojiNeutral, emojiBad, comments, Rating.BAD)
        }

    }

    private fun updateSelection(
        emojiGood: ImageView,
        colorMap: Map<Rating, Int>,
        selectionColor: Int,
        emojiNeutral: ImageView,
        emojiBad: ImageView,
        comments: Map<Rating, String>,
        rating: Rating
    ) {
        // Picking any rating enables the feedback send button, even with an empty comment.
        selectedRating = rating

        emojiGood.imageTintList = ColorStateList.valueOf(
            if (rating == Rating.GOOD) colorMap[rating]!! else selectionColor
        )

        emojiNeutral.imageTintList = ColorStateList.valueOf(
            if (rating == Rating.NEUTRAL) colorMap[rating]!! else selectionColor
        )

        emojiBad.imageTintList = ColorStateList.valueOf(
            if (rating == Rating.BAD) colorMap[rating]!! else selectionColor
        )

        // A value of 3 is GOOD, which hides the comment section; BAD and NEUTRAL show it.
        if (rating.value == 3) {
            binding.sectionComment.visibility = View.GONE
        } else {
            binding.sectionComment.visibility = View.VISIBLE
        }

        ratingString = comments[rating].orEmpty()
        binding.btnComentSend.isEnabled = true
    }

}
