/*
 * A status-and-error reply whose data starts as an empty SendMoneyResponseData, not null.
 */
package app.model

data class SendMoneyResponse2(

        var status: String? = "",

        var data: SendMoneyResponseData? = SendMoneyResponseData(),

        var errorcode: String? = "",

        var message: String? = ""

)
