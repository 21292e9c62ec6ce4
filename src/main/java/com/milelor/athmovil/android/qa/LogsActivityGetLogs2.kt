/*
 * Runs logcat once to dump the buffered lines tagged OkHttp, then parses each line and appends
 * text to a builder the caller supplies. Only starting the process is moved to the IO dispatcher,
 * and the output is read on the caller's context. A line containing an arrow without END first
 * gets a REQUEST or RESPONSE header holding its prefix.
 */
package com.milelor.athmovil.android.qa

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.milelor.athmovil.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader

// Reads the OkHttp entries from logcat and appends them to [log], colored by kind.
internal suspend fun LogsActivity.appendLogs(log: SpannableStringBuilder) {
    val process = withContext(Dispatchers.IO) {
        Runtime.getRuntime().exec("logcat -d -s OkHttp")
    }
    // forEachLine reads to the end of the stream and closes the reader afterwards.
    val line = BufferedReader(InputStreamReader(process.inputStream))
    line.forEachLine {
        // Splitting on the tag plus two spaces and a colon puts the logcat prefix in msg[0] and
        // the message in msg[1]. A line without that marker yields one part, and the size check
        // skips it.
        val msg = it.split(Regex("OkHttp {2}: ")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
        // date[0] keeps only the prefix up to its first dot.
        val date = msg[0].split(Regex("\\.")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
        if (msg.size >= 2) {
            val text = msg[1]
            if (text.contains("-->") && !text.contains("END")) {
                val color = ForegroundColorSpan(getColor(R.color.logs_request_color))
                val start = log.length
                log.append("\n").append("* REQUEST - ").append(date[0]).append("\n")
                // INCLUSIVE_EXCLUSIVE makes text inserted at start join the span, while text
                // appended at the end stays outside it.
                log.setSpan(color, start, log.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // The response header reuses the request color.
            if (text.contains("<--") && !text.contains("END")) {
                val color = ForegroundColorSpan(getColor(R.color.logs_request_color))
                val start = log.length
                log.append("\n").append("* RESPONSE - ").append(date[0]).append("\n")
                log.setSpan(color, start, log.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (!text.contains("-->") && !text.contains("<--")) {
                if (text.contains("{") && text.contains("}")) {
                    val color = ForegroundColorSpan(getColor(R.color.logs_json_color))
                    val start = log.length
                    log.append(msg[1]).append("\n")
                    log.setSpan(color, start, log.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    log.append(msg[1]).append("\n")
                }
            } else {
                val color = ForegroundColorSpan(getColor(R.color.logs_retrofit_color))
                val start = log.length
                log.append(msg[1]).append("\n")
                log.setSpan(color, start, log.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }
    // The placeholder is added only when the builder is still blank, so a builder passed in with
    // text never gets it.
    if (log.isBlank()) {
        log.append("No logs found...")
    }
}
