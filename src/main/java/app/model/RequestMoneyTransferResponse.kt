/*
 * Reply wrapper whose data defaults to an empty RequestMoneyResponseData instead of null.
 */
package app.model

data class RequestMoneyTransferResponse(

        var status: String? = "",

        var data: RequestMoneyResponseData? = RequestMoneyResponseData(),

        var errorcode: String? = "",

        var message: String? = ""

)
