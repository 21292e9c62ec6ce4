/*
 * Carries the notifications payload: a birthday status, the transfer request list and enabled
 * feature names.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Either JSON key, userBirthdayStatus or birthdayStatus, fills userBirthdayStatus; enabledFeatures
 * alone defaults to null rather than empty.
 */
@Instrumented
data class NotificationsResponseData(
    @SerializedName(value = "userBirthdayStatus", alternate = ["birthdayStatus"])
    var userBirthdayStatus: String? = "",
    var transferRequests: List<NotificationsData>? = listOf(),
    var enabledFeatures: List<String>? = null
)
