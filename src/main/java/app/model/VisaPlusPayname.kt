/*
 * Describes a payname with its owner's first and last name and a validated flag, plus optional
 * header and recent markers that default to false or empty.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * With Gson, payname is read from either the "payname" or the "targetPayname" JSON key and is
 * written back as "payname".
 */
@Instrumented
data class VisaPlusPayname(
        @SerializedName(value = "payname", alternate = ["targetPayname"])
                 var payname : String = "",
        var firstName : String = "",
        var lastName  : String = "",
        var validated : Boolean = false,
        var isHeaderType : Boolean? = false,
        var headerTitle : String? = "",
        var isRecentPayname : Boolean? = false
)
