/*
 * Holds one transfer request entry; Gson fills id, date and name from the JSON keys requestId,
 * requestDate and target.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Every other field binds by its own name; amount defaults to 0.0 and headerType to false.
 */
@Instrumented
data class NotificationsData(
    @SerializedName(value = "requestId")
    var id: String? = "",
    @SerializedName(value = "requestDate")
    var date: String? = "",
    @SerializedName(value = "target")
    var name: String? = "",
    var status: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var pinCode: String? = "",
    var amount: Double? = 0.0,
    var message: String? = "",
    var headerType: Boolean = false,
    var headerTitle: String? = ""
)
