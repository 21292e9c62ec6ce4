package com.milelor.athmovil.android.model.responses

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Objects

/**
 * The `ContentResponse` class in Kotlin represents a response containing data content, error content,
 * and status information, along with equality comparison based on specific fields.
 * @property status Indicates the status of the response, such as "success".
 * @property data The `data` property in the `ContentResponse` class is a nullable `DataContent` object.
 * It represents the data content of the response, which may contain information such as `displayBottomSheet`,
 * `type`, and `metadata`.
 * @property error The `error` property in the `ContentResponse` class represents an object of type
 * `ErrorContent`. It contains information related to errors that occurred during the processing of the
 * response. Specifically, it includes the `errorMessage` and `errorCode` fields to provide details
 * about any errors encountered.
 */
@Instrumented
class ContentResponse {
    @SerializedName("status")
    var status: String? = ""

    @SerializedName("data")
    var data: DataContent? = DataContent()

    /**
     * The JSON key is "errors" although the property is named error.
     */
    @SerializedName("errors")
    var error: ErrorContent = ErrorContent()

    data class DataContent(
        var displayBottomSheet: Boolean? = false,
        var type: String? = "",
        var metadata: MetadataContent? = null
    )

    /**
     * amount has no default, so it must always be passed explicitly.
     */
    data class MetadataContent(
        var amount: Double?
    )

    data class ErrorContent(
        var errorMessage: String = "",
        var errorCode: String = ""
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class must match exactly, so a subclass instance never equals a ContentResponse.
        if (other == null || ContentResponse::class.java != other::class.java) return false
        val itemNotification = other as? ContentResponse
        // Successful responses compare by bottom sheet flag, others by error code
        if (itemNotification?.status != status) return false
        return if (status.equals("success", true)) {
            itemNotification?.data?.displayBottomSheet == data?.displayBottomSheet
        } else {
            itemNotification?.error?.errorCode == error.errorCode
        }
    }

    override fun hashCode(): Int {
        return if (status.equals("success", true)) {
            Objects.hash(status, data?.displayBottomSheet)
        } else {
            Objects.hash(status, error.errorCode)
        }
    }
}
