package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.milelor.athmovil.android.databinding.LogcatBinding
import kotlinx.coroutines.launch

/**
 * Debug screen with the app's network log (opened by shaking the device or the logcat button).
 */
class LogsActivity : AppCompatActivity() {
    internal lateinit var b: LogcatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = LogcatBinding.inflate(layoutInflater)
        setContentView(b.root)
        lifecycleScope.launch { logsActivityOnCreate1() }
    }

    internal suspend fun getLogs(): SpannableStringBuilder {
        val log = SpannableStringBuilder()
        appendLogs(log)
        return log
    }
}
