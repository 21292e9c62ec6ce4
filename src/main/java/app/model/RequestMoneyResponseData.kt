/*
 * Gson fills requestId from either a requestId or a transactionId JSON key, with timestamp
 * defaulting to zero.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RequestMoneyResponseData(

        @SerializedName(value = "requestId" , alternate = ["transactionId"])
        var requestId: String? = "",

        var timestamp: Long? = 0,

        var source: String? = ""

)
