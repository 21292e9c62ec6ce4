/*
 * Keeps the message field to the allowed characters and to maxLength, and enables the send button
 * only for non-blank text. beforeTextChanged saves the old text. onTextChanged truncates overflow.
 * afterTextChanged restores the saved text when the regex fails. Each programmatic setText runs
 * with this listener detached so it does not re-enter itself.
 */
package com.milelor.athmovil.android.view.activities

import android.text.Editable
import android.text.TextWatcher

class MessageTextWatcher(private val maxLength: Int, private val activity: ChatBotActivity) :
    TextWatcher {

    private var previousText = ""

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            if (!activity.textRegex.matches(it)) {
                activity.binding.etMessage.removeTextChangedListener(this)
                activity.binding.etMessage.setText(previousText)
                activity.binding.etMessage.setSelection(previousText.length)
                // The revert does not go through onTextChanged, so the button state is set here
                // from the restored text.
                activity.binding.btnSend.isEnabled = previousText.isNotBlank()
                activity.binding.etMessage.addTextChangedListener(this)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        val currentLength = s?.length ?: 0
        val remaining = maxLength - currentLength

        // Truncate manually
        if (remaining < 0) {
            // Example: with maxLength 400, text of 403 characters gives remaining -3 and is cut to
            // its first 400.
            val truncated = s?.subSequence(0, maxLength)?.toString() ?: ""
            activity.binding.etMessage.removeTextChangedListener(this)
            activity.binding.etMessage.setText(truncated)
            activity.binding.etMessage.setSelection(truncated.length)
            activity.binding.etMessage.addTextChangedListener(this)
        }
        activity.binding.btnSend.isEnabled = !s.isNullOrBlank()
    }
}
