package com.milelor.athmovil.android.model.responses

/**
 * The [QrResponseData] class represents data related to a QrResponse, including the image URL.
 * @property imageUrl The [imageUrl] property is a string that holds the URL of the QR code image. By
 * setting the default value to an empty string (`""`), it indicates that the URL may not be provided or
 * may be an empty string by default.
 * @property image The `image` property in the `QrResponseData` class holds the QR code image data
 * as a string.
 */
data class QrResponseData(
    var imageUrl: String = "",
    var image: String = ""
)
