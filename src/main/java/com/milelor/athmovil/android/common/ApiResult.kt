package com.milelor.athmovil.android.common

import com.milelor.athmovil.android.objects.ErrorObject
import java.util.Objects

/**
 * This Kotlin sealed class represents different types of API results including data results, error
 * results, and empty results along with logic for equality comparison.
 * @property data The `data` property in the `ApiResult` class represents the data associated with the
 * API call result. It can hold any type of data returned from the API call.
 * @property error The `error` property in the `ApiResult` class represents an error object that
 * contains details about an error that occurred during an API call.
 */
sealed class ApiResult<T>(
    val data: T? = null,
    val error: ErrorObject? = null
) {
    /**
     * DataResult always has a null error and ErrorResult a null data; EmptyResult leaves both
     * null.
     */
    internal class DataResult<T>(data: T?): ApiResult<T>(data, null)
    internal class ErrorResult<T>(error: ErrorObject): ApiResult<T>(null, error)
    internal class EmptyResult<T>: ApiResult<T>(null, null)

    /**
     * Any two ApiResult instances can compare equal, whatever their subclass, since only data and
     * error are checked.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ApiResult<*>) {
            return false
        }

        if (data != other.data) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(data, error)
    }
}
