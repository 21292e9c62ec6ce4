/*
 * Chooses the access token to send: the dynamic token when enabled and non-blank, otherwise the
 * stored accessToken preference.
 */
package app.model

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.utils.AthMovilUtils

object TokenManager {
    var useDynamicToken: Boolean = false
    var dynamicToken: String? = null

    init {
        println("Singleton class invoked.")
        dynamicToken = ""
    }

    fun getTokenToSend(): String {
        // A blank dynamic token falls back to the stored token even when dynamic use is enabled.
        return if (useDynamicToken && !dynamicToken.isNullOrBlank()) {
            dynamicToken!! // Use dynamic token
        } else {
            AthMovilUtils.getPrefsString("accessToken", AppManager.getApplicationInstance())!! // Use default token
        }
    }
}
