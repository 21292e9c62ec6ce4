/*
 * Loads the log text, shows it with its color spans kept, and scrolls to the bottom once layout
 * has run.
 */
package com.milelor.athmovil.android.qa

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

internal suspend fun LogsActivity.logsActivityOnCreate1() {
    val logs: SpannableStringBuilder = getLogs()
    b.tvLogs.setText(logs, TextView.BufferType.SPANNABLE)

    b.svLogcatVerticalScroll.post {
        b.svLogcatVerticalScroll.fullScroll(View.FOCUS_DOWN)
    }
}
