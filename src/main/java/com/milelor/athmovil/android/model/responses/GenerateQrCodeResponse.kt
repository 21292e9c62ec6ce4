package com.milelor.athmovil.android.model.responses

/**
 * The `GenerateQrCodeResponse` class represents a response object for generating a QR code,
 * containing status, data, error code, and message information.
 * @property errorcode The `errorcode` property in the `GenerateQrCodeResponse` class is a String that
 * stores the error code associated with the QR code generation process, if any error occurs.
 */
data class GenerateQrCodeResponse(
    var status: String = "",
    var data: QrResponseData,
    var errorcode: String = "",
    var message: String = ""
)
