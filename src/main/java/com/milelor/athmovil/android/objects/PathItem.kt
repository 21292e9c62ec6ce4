/*
 * Holds one path entry parsed by Gson, with flags for header rows and recent paths that can be
 * changed after parsing.
 */
package com.milelor.athmovil.android.objects

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The path name is read from "path", "pathName" or "name", and the industry value from
 * "industryValue" or "industry".
 */
@Instrumented
data class PathItem(
    @SerializedName(value = "path", alternate = ["pathName","name"]) val pathName: String? = "",
    @SerializedName(value = "industryValue", alternate = ["industry"]) val industryValue: String? = "",
    val hide: Boolean? = false,
    var isHeaderType: Boolean? = false,
    var headerTitle: String? = "",
    var isRecentPath: Boolean? = false
)
