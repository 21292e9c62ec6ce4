/*
 * Keeps the comment field to the allowed characters and to maxLength, which the activity passes as
 * 390, and updates the remaining-count label and send button. beforeTextChanged saves the old
 * text. onTextChanged counts, truncates overflow and sets the button. afterTextChanged restores
 * the saved text when the regex fails. Each programmatic setText runs with this listener detached
 * so it does not re-enter itself.
 */
package com.milelor.athmovil.android.view.activities

import android.text.Editable
import android.text.TextWatcher

class CommentTextWatcher(private val maxLength: Int, private val activity: ChatBotActivity) :
    TextWatcher {

    private var previousText = ""

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            if (!activity.textRegex.matches(it)) {
                activity.binding.etComentario.removeTextChangedListener(this)
                activity.binding.etComentario.setText(previousText)
                activity.binding.etComentario.setSelection(previousText.length)
                // Called by hand because the listener was detached during setText, so the counter
                // and button would otherwise not refresh.
                onTextChanged(previousText, 0, 0, previousText.length)
                activity.binding.etComentario.addTextChangedListener(this)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        val currentLength = s?.length ?: 0
        val remaining = maxLength - currentLength
        // Update counter text
        activity.binding.tvContador.text = "($remaining)"

        // Truncate manually
        if (remaining < 0) {
            // Example: pasting up to 395 characters with maxLength 390 gives remaining -5; the
            // text is cut to 390 and the counter shows (0).
            val truncated = s?.subSequence(0, maxLength)?.toString() ?: ""
            activity.binding.etComentario.removeTextChangedListener(this)
            activity.binding.etComentario.setText(truncated)
            activity.binding.etComentario.setSelection(truncated.length)
            activity.binding.etComentario.addTextChangedListener(this)
            activity.binding.tvContador.text = "(${maxLength - truncated.length})"
        }
        activity.binding.btnComentSend.isEnabled = !s.isNullOrBlank()
    }
}
